/*
 * An IEvent wrapping one Android Intent; the setter is not chainable and the Intent is null until
 * set.
 */
package link.kuaishou.m.event;

import android.content.Intent;

import link.libcore.event.IEvent;

public class SupplyOutImgEvent implements IEvent {
    Intent mIntent;

    public Intent getIntent() {
        return mIntent;
    }

    public void setIntent(Intent intent) {
        mIntent = intent;
    }
}
