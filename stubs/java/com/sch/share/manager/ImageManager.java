// Stand-in for the WeChat multi-image share library (com.sch.share), which no registry here serves;
// written from the app's caller GoodsManageFragment.
package com.sch.share.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/** Puts bitmaps into the device's pictures so other apps can be given their content URIs. */
public final class ImageManager {

    public static final ImageManager INSTANCE = new ImageManager();

    private ImageManager() {
    }

    /** The URIs of the stored pictures, in order; a picture that could not be stored is left out. */
    public List<Uri> insertImage(Context context, List<Bitmap> bitmaps) {
        List<Uri> uris = new ArrayList<>();
        for (Bitmap bitmap : bitmaps) {
            if (bitmap == null) {
                continue;
            }
            String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    "share_" + System.currentTimeMillis(), null);
            if (uri != null) {
                uris.add(Uri.parse(uri));
            }
        }
        return uris;
    }
}
