/*
 * Matisse picker filter. For each item, filter asks needFiltering whether the item's mime type is
 * in constraintTypes. It then reads the picture's size with getBound and returns an IncapableCause
 * to block the item, or null to allow it. The limits are fixed at construction.
 */
package link.kuaishou.other;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.InputStream;
import java.util.EnumSet;
import java.util.Set;

import link.libcore.util.LogUtil;

/**
 * Picker rule for GIF pictures: a GIF smaller than minWidth x minHeight pixels, or larger than
 * maxSizeBytes, may not be picked. Other pictures pass.
 */
public class GifSizeFilter extends Filter {

    private static final String TAG = "GifSizeFilter";

    private final int mMinWidth;
    private final int mMinHeight;
    private final int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        // Only GIF items reach the checks in filter; any other item returns null at the
        // needFiltering test.
        return EnumSet.of(MimeType.GIF);
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        if (!needFiltering(item)) {
            return null;
        }
        int[] bound = getBound(context, item);
        // A picture whose size cannot be read counts as 0 x 0, so it is rejected whenever either
        // minimum is above 0. For example, with limits of 320 x 320 and 5*K*K bytes, a 300 x 400
        // GIF fails on width.
        if (bound[0] < mMinWidth || bound[1] < mMinHeight || item.size > mMaxSize) {
            // The limit in the message is in whole megabytes, using integer division by K twice (K
            // comes from the Filter base). So 5,242,880 bytes shows as 5, and 1,500,000 bytes
            // shows as 1.
            return new IncapableCause("GIF图片宽高不能小于" + mMinWidth + "x" + mMinHeight
                    + "像素，大小不能超过" + (mMaxSize / K / K) + "M");
        }
        return null;
    }

    /**
     * Width and height of the picture, read from its header only; 0 x 0 when it cannot be read.
     */
    private static int[] getBound(Context context, Item item) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // decoded, so even large GIFs are cheap to measure.
        options.inJustDecodeBounds = true;
        if (item.uri != null && context != null) {
            // try-with-resources closes the stream even if decoding throws. Any exception is only
            // logged, so the path fallback below still runs.
            try (InputStream in = context.getContentResolver().openInputStream(item.uri)) {
                if (in != null) {
                    BitmapFactory.decodeStream(in, null, options);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "read gif bound failed: " + e.getMessage());
            }
        }
        // Fall back to the file path when the uri gave no size, for example when the uri was null
        // or could not be opened.
        if ((options.outWidth <= 0 || options.outHeight <= 0) && item.path != null) {
            BitmapFactory.decodeFile(item.path, options);
        }
        // A failed decode can leave the sizes at -1, so clamping to 0 means callers always get
        // non-negative values.
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }
}
