// Stand-in for the WeChat multi-image share library (com.sch.share), which no registry here serves;
// written from the app's caller GoodsManageFragment.
package com.sch.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.sch.share.manager.ImageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shares several pictures to WeChat: the pictures are stored (ImageManager) and handed to WeChat's
 * share screen for a chat or the timeline. Without WeChat on the device nothing happens but a log line.
 */
public final class WXShareMultiImageHelper {

    private static final String TAG = "WXShareMultiImage";

    private WXShareMultiImageHelper() {
    }

    public static void shareToSession(Activity activity, Bitmap[] images) {
        share(activity, images, new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"), null);
    }

    public static void shareToTimeline(Activity activity, Bitmap[] images) {
        shareToTimeline(activity, images, new Options());
    }

    public static void shareToTimeline(Activity activity, Bitmap[] images, Options options) {
        share(activity, images, new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"),
                options.getText());
    }

    private static void share(Activity activity, Bitmap[] images, ComponentName target, String text) {
        if (activity == null || images == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setComponent(target);
        intent.setType("image/*");
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Log.i(TAG, "WeChat is not installed; " + images.length + " images not shared");
            return;
        }
        List<Uri> uris = ImageManager.INSTANCE.insertImage(activity, Arrays.asList(images));
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(uris));
        if (text != null) {
            intent.putExtra("Kdescription", text);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
