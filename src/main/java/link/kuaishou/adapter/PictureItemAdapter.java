/*
 * Draws one tile per image: an add icon for placeholder entries, otherwise the local file if
 * present or else the network URL through the Glide helper. The delete button, main label and
 * loading overlay follow flags on the item. setVisible makes them INVISIBLE, not GONE, so their
 * space stays reserved. Clicks on delete and image, and long clicks on the image, go to the
 * listeners the parent adapter sets.
 */
package link.kuaishou.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.ImgBean;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;

public class PictureItemAdapter extends BaseQuickAdapter<ImgBean, BaseViewHolder> {

    public PictureItemAdapter(List<ImgBean> data) {
        super(R.layout.goods_add_img_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImgBean item) {
        ImageView ivImg=helper.getView(R.id.iv_img);
        if (item.isIs_default()){
            ivImg.setImageResource(R.mipmap.ic_add_img);
        } else if (StringUtil.isNotEmpty(item.getLocalUrl())){
            GlideImageLoaderUtil.displayDefalutImage(mContext,item.getLocalUrl(),ivImg);
        } else {
            GlideImageLoaderUtil.displayDefalutImage(mContext,item.getNetUrl(),ivImg);
        }
        helper.setVisible(R.id.iv_del,item.isShow_arrow());
        helper.setVisible(R.id.tv_main,item.isIs_main());
        helper.setVisible(R.id.fl_loading,item.isUploading());
        helper.addOnClickListener(R.id.iv_del,R.id.iv_img);
        helper.addOnLongClickListener(R.id.iv_img);

    }

    // At most nine images are shown
    @Override
    public int getItemCount() {
        // With 12 entries only the first 9 are bound and the rest are never drawn; with 9 or fewer
        // the base count is used unchanged.
        if (getData()!=null && getData().size()>9){
            return 9;
        }
        return super.getItemCount();
    }
}
