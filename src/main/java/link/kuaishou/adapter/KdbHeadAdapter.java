/*
 * Shows round avatar images, one per string in the list, loaded through Glide.
 */
package link.kuaishou.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.LoadImageUrl;

public class KdbHeadAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public KdbHeadAdapter(List<String> data) {
        super(R.layout.kdb_head_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        final ImageView roundImageView = helper.getView(R.id.iv_kdb_head);
        Glide.with(AppHolder.getApplicationContext())
                .asBitmap()
                .centerCrop()
                .load(GlideImageLoaderUtil.isUrl(item) ? (Object) new LoadImageUrl(item) : (Object) item)
                .placeholder(R.mipmap.mine_head)
                .error(R.mipmap.mine_head)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(roundImageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        roundImageView.setImageBitmap(resource);
                    }
                });
    }
}
