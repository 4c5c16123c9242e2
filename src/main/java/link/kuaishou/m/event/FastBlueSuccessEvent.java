/*
 * Fluent IEvent carrying a content string and a fromView code. create() starts an empty instance,
 * and each setter returns this for chaining.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class FastBlueSuccessEvent implements IEvent {
    String content;
    int fromView;

    public String getContent() {
        // There is no fallback here, so this returns null if setContent was never called.
        return content;
    }

    public FastBlueSuccessEvent setContent(String content) {
        this.content = content;
        return this;
    }

    public int getFromView() {
        return fromView;
    }

    public FastBlueSuccessEvent setFromView(int fromView) {
        this.fromView = fromView;
        return this;
    }
    public static FastBlueSuccessEvent create(){
        return new FastBlueSuccessEvent();
    }
}
