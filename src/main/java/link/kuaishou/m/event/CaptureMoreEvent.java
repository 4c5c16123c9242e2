/*
 * IEvent that carries three boolean flags (isReloadByFail, isFinish, isReload) and a tips string.
 * All start false or null after create(), and each setter returns this, so calls chain as
 * create().setReload(true).setTips(msg). Nothing ties the flags together, so any combination,
 * finish and reload both true included, can be built.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

/**
 * 扫码支持多次扫码
 */
public class CaptureMoreEvent implements IEvent {
    boolean isReloadByFail;

    public String getTips() {
        return tips;
    }

    public CaptureMoreEvent setTips(String tips) {
        this.tips = tips;
        return this;
    }

    boolean isFinish;
    String tips;

    public boolean isReloadByFail() {
        return isReloadByFail;
    }

    public CaptureMoreEvent setReloadByFail(boolean reloadByFail) {
        isReloadByFail = reloadByFail;
        return this;
    }


    public boolean isFinish() {
        return isFinish;
    }

    public CaptureMoreEvent setFinish(boolean finish) {
        isFinish = finish;
        return this;
    }

    boolean isReload;

    public boolean isReload() {
        return isReload;
    }

    public CaptureMoreEvent setReload(boolean reload) {
        isReload = reload;
        return this;
    }

    public static CaptureMoreEvent create() {
        return new CaptureMoreEvent();
    }
}
