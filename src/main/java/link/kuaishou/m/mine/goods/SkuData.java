/*
 * Serializable wrapper holding a map from string keys to SkuCodeBean entries, which is returned
 * and replaced as it is.
 */
package link.kuaishou.m.mine.goods;

import java.io.Serializable;
import java.util.Map;

public class SkuData implements Serializable {
    Map<String, SkuCodeBean> data;

    public Map<String, SkuCodeBean> getData() {

        return data;
    }

    public void setData(Map<String, SkuCodeBean> data) {

        this.data = data;
    }
}
