/*
 * Mutable IEvent holding one int count, which is 0 until setNum is called.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class OnlineShopEvent implements IEvent {

    int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
