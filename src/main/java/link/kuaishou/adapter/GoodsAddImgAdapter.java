/*
 * Binds the image picker grid. A default item shows the add-image placeholder, and other items
 * load their local file before falling back to the network URL. The delete, main and uploading
 * overlays follow the item's flags, and clicks and long clicks are forwarded as child events to
 * the adapter's listeners.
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

public class GoodsAddImgAdapter extends BaseQuickAdapter<ImgBean, BaseViewHolder> {
    public GoodsAddImgAdapter(int layoutResId, List<ImgBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImgBean item) {
        ImageView iv_img = helper.getView(R.id.iv_img);
        if (item.isIs_default()){
            iv_img.setImageResource(R.mipmap.ic_add_img);
        }
        else {
            if (StringUtil.isNotEmpty(item.getLocalUrl())){
                GlideImageLoaderUtil.displayDefalutImage(mContext, item.getLocalUrl(), iv_img);
            }
            else {
                GlideImageLoaderUtil.displayDefalutImage(mContext, item.getNetUrl(), iv_img);
            }
        }

        helper.setVisible(R.id.iv_del, item.isShow_arrow());
        helper.setVisible(R.id.tv_main, item.isIs_main());
        helper.setVisible(R.id.fl_loading, item.isUploading());

        helper.addOnClickListener(R.id.iv_del, R.id.iv_img);
        helper.addOnLongClickListener(R.id.iv_img);
    }

    @Override
    public int getItemCount() {
        // Caps the grid at nine cells; for example, twelve entries in getData show only the first
        // nine.
        if (getData() != null && getData().size() > 9){
            return 9;
        }
        return super.getItemCount();
    }
}
