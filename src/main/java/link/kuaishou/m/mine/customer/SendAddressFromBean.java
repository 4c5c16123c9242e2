/*
 * Wraps a list of SendAddressBean entries in a Serializable holder; getList returns the stored
 * list itself, which is null until setList is called.
 */
package link.kuaishou.m.mine.customer;

import java.io.Serializable;
import java.util.List;

public class SendAddressFromBean implements Serializable {

    List<SendAddressBean> list;

    public List<SendAddressBean> getList() {
        return list;
    }

    public void setList(List<SendAddressBean> list) {
        this.list = list;
    }
}
