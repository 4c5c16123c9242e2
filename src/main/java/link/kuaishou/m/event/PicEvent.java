/*
 * Fluent IEvent describing a picture as a url string plus three int codes for type, share type and
 * source view. create() gives an empty instance, and each setter returns this, so one chained
 * expression can fill every field.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class PicEvent implements IEvent {
    /**
     * This is null until setUrl is called, and no format check is made.
     */
    String url;
    int type;
    int shareType;
    int fromView;


    public int getFromView() {
        return fromView;
    }

    public PicEvent setFromView(int fromView) {
        this.fromView = fromView;
        return this;
    }

    public int getShareType() {
        return shareType;
    }

    public PicEvent setShareType(int shareType) {
        this.shareType = shareType;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public PicEvent setUrl(String url) {
        this.url = url;
        return this;
    }

    public int getType() {
        return type;
    }

    public PicEvent setType(int type) {
        this.type = type;
        return this;
    }

    public static PicEvent create() {
        return new PicEvent();
    }
}
