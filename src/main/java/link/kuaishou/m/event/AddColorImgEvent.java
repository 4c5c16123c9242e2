/*
 * Event implementing IEvent that carries one Intent, which is null until setIntent is called,
 * since no constructor sets it.
 */
package link.kuaishou.m.event;

import android.content.Intent;

import link.libcore.event.IEvent;

/**
 * 添加款号颜色图事件
 */
public class AddColorImgEvent implements IEvent {

    Intent mIntent;

    public Intent getIntent() {
        return mIntent;
    }

    public void setIntent(Intent intent) {
        mIntent = intent;
    }

}
