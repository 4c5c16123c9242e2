/*
 * Event built as create().setDataType(n); the setter returns this, so both calls chain into one
 * expression.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

/**
 * 刷新销售单详情界面
 **/
public class RefreshSalesDetailEvent implements IEvent {
    /**
     * Defaults to 0 when setDataType is not called, a value outside the one-or-two range noted
     * beside it.
     */
    int dataType;// 1或者2，1表示需要请求一次接口

    public int getDataType() {
        return dataType;
    }

    public RefreshSalesDetailEvent setDataType(int dataType) {
        this.dataType = dataType;
        return this;
    }

    public static RefreshSalesDetailEvent create() {
        return new RefreshSalesDetailEvent();
    }
}
