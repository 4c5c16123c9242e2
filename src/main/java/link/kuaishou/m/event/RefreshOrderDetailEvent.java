/*
 * Event built as create().setDataType(n); the setter returns this, so both calls chain into one
 * expression.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

/**
 * 刷新订单详情界面
 **/
public class RefreshOrderDetailEvent implements IEvent {
    /**
     * Defaults to 0 when setDataType is not called, a value outside the one-or-two range noted
     * beside it.
     */
    int dataType;// 1或者2，1表示需要请求一次接口

    public int getDataType() {
        return dataType;
    }

    public RefreshOrderDetailEvent setDataType(int dataType) {
        this.dataType = dataType;
        return this;
    }

    public static RefreshOrderDetailEvent create() {
        return new RefreshOrderDetailEvent();
    }
}
