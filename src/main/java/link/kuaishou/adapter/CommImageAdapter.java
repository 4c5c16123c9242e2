/*
 * Shows sale order images in a simple list, loading each image URL into the item's image view.
 */
package link.kuaishou.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.libcore.util.GlideImageLoaderUtil;

public class CommImageAdapter extends BaseQuickAdapter<SaleOrderImageDTO, BaseViewHolder> {

    public CommImageAdapter(List<SaleOrderImageDTO> data) {
        super(R.layout.comm_img_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SaleOrderImageDTO imageDTO) {
        ImageView iv_img = helper.getView(R.id.iv_img);
        // Loading goes through GlideImageLoaderUtil with the adapter's own context; the helper's
        // name suggests a default placeholder image, though its behavior isn't shown here.
        GlideImageLoaderUtil.displayDefalutImage(mContext, imageDTO.getImageUrl(), iv_img);
    }
}
