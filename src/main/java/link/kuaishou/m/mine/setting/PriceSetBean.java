/*
 * Wraps one list of template values under the field name data, with a getter and setter.
 */
package link.kuaishou.m.mine.setting;

import java.util.List;

public class PriceSetBean {
    List<TempLateValueJsonDTO> data;


    public void setData(List<TempLateValueJsonDTO> data) {
        this.data = data;
    }

    public List<TempLateValueJsonDTO> getData() {
        return data;
    }
}
