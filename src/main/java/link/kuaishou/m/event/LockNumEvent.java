/*
 * Fluent IEvent carrying a number as a String; getNum returns null when setNum was never called.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class LockNumEvent implements IEvent {
    String num;

    public String getNum() {
        return num;
    }

    public LockNumEvent setNum(String num) {
        this.num = num;
        return this;
    }

    public static LockNumEvent create(){
        return new LockNumEvent();
    }
}
