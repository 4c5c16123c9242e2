/*
 * Shows one image full screen in a ZoomImageView, taking its source from the comm_data argument
 * that getInstance sets. Glide decodes the source as a bitmap, scales it to fit inside the view,
 * and hands it to a custom target that sets it on the zoom view. A toast is shown each time the
 * view is created, and the screen closes only through the zoom view's click callback.
 */
package link.kuaishou.v.mine.goods;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import link.kuaishou.R;
import link.kuaishou.util.Tools;
import link.libcore.util.LoadImageUrl;
import link.libcore.util.LogUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ZoomImageView;

public class ImageZoomFragment extends BaseFragment {

    /**
     * Null when there are no arguments, and empty when the bundle lacks the key.
     */
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.image_zoom_fragment, null);
    }

    public static ImageZoomFragment getInstance(String url) {
        ImageZoomFragment imageZoomFragment = new ImageZoomFragment();
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", url);
        imageZoomFragment.setArguments(bundle);
        return imageZoomFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("comm_data", "");
        }
        ZoomImageView zoomImageView = xFindViewById(R.id.zoom_img);
        // Web URLs are wrapped in LoadImageUrl and anything else is passed to Glide as a plain
        // string. The placeholder and the error image use the same drawable, and
        // DiskCacheStrategy.ALL keeps both the source and the decoded result on disk.
        try {
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(this).asBitmap()
                    .centerInside()).load(Tools.isUrl(url) ? (Object) new LoadImageUrl(url) : (Object) url)
                    .placeholder(R.mipmap.comm_pictures_no))
                    .error(R.mipmap.comm_pictures_no))
                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            zoomImageView.setImageBitmap(resource);
                        }
                    });
        } catch (Exception e) {
            // A failure while building the request is only logged; the click handler below is
            // still attached.
            LogUtil.e("=======", e.getMessage());
        }
        zoomImageView.setOnClickListener(new ZoomImageView.OnClickListener() {
            @Override
            public void onClick() {
                // Goes back only when Tools.isFastDoubleClick() returns true, the opposite of the
                // other handlers, which return early on it. Closing therefore needs the quick
                // second tap that this check detects.
                if (Tools.isFastDoubleClick()) {
                    onBackPressed();
                }
            }
        });
        ToastUtils.showLong("双击关闭");
    }
}
