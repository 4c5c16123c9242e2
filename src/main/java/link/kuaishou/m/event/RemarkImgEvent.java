/*
 * Event holding an Android Intent reference: setIntent stores it and getIntent hands it back
 * unchanged, null until set.
 */
package link.kuaishou.m.event;

import android.content.Intent;

import link.libcore.event.IEvent;

public class RemarkImgEvent implements IEvent {
    Intent mIntent;

    public Intent getIntent() {
        return mIntent;
    }

    public void setIntent(Intent intent) {
        mIntent = intent;
    }
}
