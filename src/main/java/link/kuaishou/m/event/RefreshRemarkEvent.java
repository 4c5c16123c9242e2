/*
 * Event carrying a RemarkBean and an int fromView taken from it; setRemarkBean fills both, so they
 * start consistent.
 */
package link.kuaishou.m.event;

import link.kuaishou.m.saleorder.RemarkBean;
import link.libcore.event.IEvent;

public class RefreshRemarkEvent implements IEvent {
    int fromView;
    RemarkBean mRemarkBean;

    /**
     * Returns 0 until setRemarkBean is called.
     */
    public int getFromView() {
        return fromView;
    }

    public RemarkBean getRemarkBean() {
        return mRemarkBean;
    }

    /**
     * from_view is copied out when the bean is set, so later changes to the bean's from_view do
     * not reach getFromView; passing null throws NullPointerException here.
     */
    public RefreshRemarkEvent setRemarkBean(RemarkBean remarkBean) {
        mRemarkBean = remarkBean;
        fromView = remarkBean.getFrom_view();
        return this;
    }

    public static RefreshRemarkEvent create() {
        return new RefreshRemarkEvent();
    }

}
