/*
 * An IEvent carrying one tips string, made by create() and filled by the chainable setTips; tips
 * is null until set.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class SoiceEvent implements IEvent {
    String tips;

    public String getTips() {
        return tips;
    }

    public SoiceEvent setTips(String tips) {
        this.tips = tips;
        return this;
    }

    public static SoiceEvent create() {
        return new SoiceEvent();
    }
}
