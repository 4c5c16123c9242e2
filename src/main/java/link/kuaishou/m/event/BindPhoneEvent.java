/*
 * IEvent with a csr_id string and an int from_view, both set through plain void setters; from_view
 * stays 0 and csr_id null when never set.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

/**
 * 客服绑定手机事件
 */
public class BindPhoneEvent implements IEvent {

    //客服id
    String csr_id;

    //从那个界面进来 扫码页面 1  我的  2


    int from_view;

    public String getCsr_id() {
        return csr_id;
    }

    public void setCsr_id(String csr_id) {
        this.csr_id = csr_id;
    }

    public int getFrom_view() {
        return from_view;
    }

    public void setFrom_view(int from_view) {
        this.from_view = from_view;
    }
}
