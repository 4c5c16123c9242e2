package link.kuaishou.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * The app's own image helpers: shrinking pictures before they are saved, shared or printed.
 * Decoding and encoding are handed on to the utility library's ImageUtils.
 */
public class ImageUtils {

    private ImageUtils() {
    }

    public static Bitmap getBitmap(String filePath) {
        return com.blankj.utilcode.util.ImageUtils.getBitmap(filePath);
    }

    public static Bitmap getBitmap(File file) {
        return com.blankj.utilcode.util.ImageUtils.getBitmap(file);
    }

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        return com.blankj.utilcode.util.ImageUtils.drawable2Bitmap(drawable);
    }

    /**
     * Encodes the bitmap as JPEG at the given quality (0-100).
     */
    public static byte[] compressByQuality(Bitmap bitmap, int quality) {
        return com.blankj.utilcode.util.ImageUtils.compressByQuality(bitmap, quality);
    }

    /**
     * Half the width and height of the source.
     */
    public static Bitmap scale2(Bitmap src, boolean recycle) {
        return com.blankj.utilcode.util.ImageUtils.scale(src, 0.5f, 0.5f, recycle);
    }

    /**
     * Reads the image file and scales it by the given factor in both directions; null when the
     * file can't be decoded.
     */
    public static Bitmap getScaleBitmap(File file, float scale) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null || scale == 1.0f) {
            return bitmap;
        }
        return com.blankj.utilcode.util.ImageUtils.scale(bitmap, scale, scale, true);
    }

    /**
     * Scales the bitmap down, keeping its proportions, until its pixels take at most maxByteSize
     * bytes; a bitmap already within the size comes back as it is.
     */
    public static Bitmap compressImage(Bitmap bitmap, long maxByteSize) {
        if (bitmap == null || bitmap.getByteCount() <= maxByteSize) {
            return bitmap;
        }
        float scale = (float) Math.sqrt((double) maxByteSize / bitmap.getByteCount());
        int width = Math.max(1, (int) (bitmap.getWidth() * scale));
        int height = Math.max(1, (int) (bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
