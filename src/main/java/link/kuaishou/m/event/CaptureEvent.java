/*
 * IEvent holding a scanned code string and an int view, fixed at construction because both fields
 * are private and have no setters; getQrcode returns "" for a null code.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class CaptureEvent implements IEvent {

    private int from_view;
    private String qrcode;

    public String getQrcode() {
        return qrcode == null ? "" : qrcode;
    }

    public int getFrom_view() {
        return from_view;
    }

    public CaptureEvent(String qrCode, int view) {
        qrcode = qrCode;
        from_view = view;
    }

    public static CaptureEvent create(String qrCode, int view) {
        return new CaptureEvent(qrCode, view);
    }
}
