/*
 * Handles messages WeChat delivers through the ShareSDK handler activity: a get-message request
 * relaunches the app's own launcher activity, and a show-message request toasts the extension info
 * of an app-extend payload.
 */
package link.kuaishou.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage wxMediaMessage) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(intent);
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage wxMediaMessage) {
        // Other payload types and null messages are ignored without any feedback.
        if (wxMediaMessage != null && wxMediaMessage.mediaObject != null && (wxMediaMessage.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject appExtend = (WXAppExtendObject)wxMediaMessage.mediaObject;
            Toast.makeText(this, appExtend.extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
