/*
 * Binds a product image into each row. A string that GlideImageLoaderUtil.isUrl accepts is wrapped
 * in LoadImageUrl before Glide loads it, and any other value is passed to Glide as it is. The same
 * no-picture image serves as both placeholder and error image, with full disk caching.
 */
package link.kuaishou.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.LoadImageUrl;
import link.libcore.util.LogUtil;

/**
 * 选择商品列表样式
 * */
public class SelectImageAdapter extends BaseQuickAdapter<ClothingInfoPageDTO,BaseViewHolder> {
    public SelectImageAdapter(List<ClothingInfoPageDTO> data) {
        super(R.layout.select_img_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClothingInfoPageDTO item) {
        ImageView imageView = helper.getView(R.id.iv_select_img);
        try {
            Glide.with(mContext)
                    .load(GlideImageLoaderUtil.isUrl(item.getImageUrl())?(Object) new LoadImageUrl(item.getImageUrl()):(Object) item.getImageUrl())
                    .placeholder(R.mipmap.comm_pictures_no)
                    .error(R.mipmap.comm_pictures_no)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        } catch (Exception e) {
            // An exception raised while the request is built is only logged, and the row gets no
            // new image request.
            LogUtil.e(TAG,e.getMessage());
        }
    }
}
