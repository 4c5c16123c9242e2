// Stand-in for the ShareSDK library (cn.sharesdk), which no registry here serves; written from the
// app's callers. No share service is reachable from this build: shares are logged and reported failed.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity WeChat opens (the app's wxapi.WXEntryActivity). Nothing arrives from WeChat in this
 * build, so it closes at once; the two message hooks are for subclasses.
 */
public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /** WeChat asks the app for a message. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat shows a message of the app. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
