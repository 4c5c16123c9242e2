/*
 * Event carrying a remark string, a fromView code and an id, filled by chaining setters after
 * create().
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class SelectOrderRemarkEvent implements IEvent {
    int fromView;// 1销售单下单里面的备注 2提袋下单里面的备注
    String remark;
    String id;// 借货归还返回容器id

    public SelectOrderRemarkEvent setFromView(int fromView) {
        this.fromView = fromView;
        return this;
    }

    public SelectOrderRemarkEvent setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public SelectOrderRemarkEvent setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Returns 0 when setFromView was never called, matching neither of the codes listed on the
     * field.
     */
    public int getFromView() {
        return fromView;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Maps a null id to an empty string so receivers can use it without a null check; getRemark
     * does no such mapping and may return null.
     */
    public String getId() {
        return id==null?"":id;
    }

    public static SelectOrderRemarkEvent create() {
        return new SelectOrderRemarkEvent();
    }
}
