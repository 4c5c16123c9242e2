package link.kuaishou.m.event;

import android.content.Intent;
import link.libcore.event.IEvent;

/**
 * The result of a capture (photo or video) started from the activity with
 * startActivityForResult, handed on to the page that started it: the request code and the
 * result intent.
 */
public class CreateOutOrderVideoEvent implements IEvent {
    private int requestCode;
    private Intent intent;

    public CreateOutOrderVideoEvent(int requestCode, Intent intent) {
        this.requestCode = requestCode;
        this.intent = intent;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public Intent getIntent() {
        return intent;
    }
}
