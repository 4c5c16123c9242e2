/*
 * ViewPager adapter that shows each string of the list as a zoomable PinchImageView loaded by
 * Glide. Views removed in destroyItem are queued and handed out again by instantiateItem, so only
 * about as many views exist as the pager keeps alive. The list is held by reference, and getCount
 * reads it live.
 */
package link.kuaishou.other.imgpre;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lcw.library.imagepicker.view.PinchImageView;

import java.util.LinkedList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.util.Tools;
import link.libcore.util.LoadImageUrl;

/**
 * 图片预览Adapter
 *
 */
public class KsImagePreAdapter extends PagerAdapter {
    private Context mContext;
    private List<String> mMediaFileList;
    /**
     * A FIFO queue of views the pager has let go. remove() in instantiateItem takes the oldest
     * one.
     */
    LinkedList<PinchImageView> viewCache = new LinkedList<PinchImageView>();

    public KsImagePreAdapter(Context context, List<String> mediaFileList) {
        mContext = context;
        mMediaFileList = mediaFileList;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of an exception.
        return mMediaFileList == null ? 0 : mMediaFileList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PinchImageView imageView;
        if (viewCache.size() > 0) {
            imageView = viewCache.remove();
            // A recycled view is reset before it gets a new image, so whatever the previous page
            // left on it does not carry over.
            imageView.reset();
        } else {
            imageView = new PinchImageView(mContext);
        }

        // Strings that Tools.isUrl accepts are wrapped in LoadImageUrl, and any other string is
        // handed to Glide as it is. One drawable serves as both placeholder and error image. If
        // building the request throws, the stack trace is printed and the page is still added,
        // just without an image.
        try {
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(mContext)
                    .asBitmap()
                    .centerInside())
                    .load(Tools.isUrl(mMediaFileList.get(position))
                            ? (Object) new LoadImageUrl(mMediaFileList.get(position))
                            : (Object) mMediaFileList.get(position))
                    .placeholder(R.mipmap.comm_pictures_no))
                    .error(R.mipmap.comm_pictures_no))
                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The view itself is returned as the page key, which is what isViewFromObject compares
        // against.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        PinchImageView imgview = (PinchImageView) object;
        container.removeView(imgview);
        // The detached view goes to the back of the queue for later reuse.
        viewCache.add(imgview);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
