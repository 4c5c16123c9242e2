package link.libcore.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import link.libcore.AppHolder;

/**
 * Loads pictures into image views with Glide. Network addresses go through LoadImageUrl (cached by
 * address without query); anything else (a local path, "") is handed to Glide as it is, and an
 * empty or failing address shows the fallback picture.
 */
public class GlideImageLoaderUtil {
    private static int sDefaultImage = -1;

    private GlideImageLoaderUtil() {
    }

    /**
     * True for an address that names http or https anywhere in it.
     */
    public static boolean isUrl(String url) {
        return StringUtil.isNotEmpty(url) && url.contains("http");
    }

    /**
     * The app's "no picture" image (mipmap comm_pictures_no), looked up by name once; 0, no
     * image, when the app has none.
     */
    private static int defaultImage() {
        if (sDefaultImage == -1) {
            Context context = AppHolder.getApplicationContext();
            sDefaultImage = context.getResources().getIdentifier("comm_pictures_no", "mipmap", context.getPackageName());
        }
        return sDefaultImage;
    }

    private static Object model(String url) {
        return isUrl(url) ? new LoadImageUrl(url) : url;
    }

    private static void load(Context context, String url, ImageView imageView, RequestOptions options) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(model(url)).apply(options).into(imageView);
    }

    /**
     * Cropped to fill the view; the default picture only when loading fails.
     */
    public static void displayDefalutImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView, new RequestOptions().centerCrop().error(defaultImage()));
    }

    /**
     * Like displayDefalutImage, and the default picture also shows while loading.
     */
    public static void displayOtherDefalutImageHasplace(Context context, String url, ImageView imageView) {
        load(context, url, imageView, new RequestOptions().centerCrop()
                .placeholder(defaultImage()).error(defaultImage()));
    }

    /**
     * Fitted inside the view without cropping, the default picture while loading and on failure.
     */
    public static void displayOtherDefalutImageHasplaceCenter(Context context, String url, ImageView imageView) {
        load(context, url, imageView, new RequestOptions().centerInside()
                .placeholder(defaultImage()).error(defaultImage()));
    }

    /**
     * resId shows while loading and on failure.
     */
    public static void displayOtherDefalutImage(Context context, String url, int resId, ImageView imageView) {
        load(context, url, imageView, new RequestOptions().centerCrop().placeholder(resId).error(resId));
    }

    /**
     * Always fetched anew: for a picture that was just replaced under the same address.
     */
    public static void displayOtherDefalutImageNoCache(Context context, String url, int resId, ImageView imageView) {
        load(context, url, imageView, new RequestOptions().centerCrop().placeholder(resId).error(resId)
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE));
    }

    public static void displayNoCacheDefalutImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView, new RequestOptions().centerCrop().error(defaultImage())
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE));
    }
}
