/*
 * Holds one Intent; the field starts null and only setIntent changes it, storing the caller's
 * object without copying.
 */
package link.kuaishou.m.event;

import android.content.Intent;

import link.libcore.event.IEvent;

/**
 * 添加商品图事件，主要是更新添加图片数
 */
public class AddGoodsImgEvent implements IEvent {

    Intent mIntent;

    public Intent getIntent() {
        return mIntent;
    }

    public void setIntent(Intent intent) {
        mIntent = intent;
    }

}
