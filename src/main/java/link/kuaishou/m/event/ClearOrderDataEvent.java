/*
 * IEvent with an int type set by a chaining setter; create() leaves type at 0, so omitting setType
 * selects the 0 case listed above.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

//清除单据选择数据
//type 0 销售单退单 1 销售单 2 订单退单
public class ClearOrderDataEvent implements IEvent {
    int type;

    public int getType() {
        return type;
    }

    public ClearOrderDataEvent setType(int type) {
        this.type = type;
        return this;
    }

    public static ClearOrderDataEvent create() {
        return new ClearOrderDataEvent();
    }
}
