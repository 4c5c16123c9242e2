/*
 * Shows one tile per ImgColorBean. Each tile picks an image source in priority order, shows the
 * colour name, and toggles the delete, main and uploading overlays from the bean's flags. Taps on
 * the delete icon and on the image are registered as child clicks, so the owning screen handles
 * them through the adapter's child-click listener.
 */
package link.kuaishou.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.ImgColorBean;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;

public class AddColorImgAdapter extends BaseQuickAdapter<ImgColorBean, BaseViewHolder> {
    public AddColorImgAdapter(int layoutResId, List<ImgColorBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ImgColorBean item) {
        ImageView imageView=holder.getView(R.id.iv_img);
        // A local path takes priority over the network URL. When neither is set, the add-image
        // placeholder is shown, which also clears a picture left on a recycled view.
        if (StringUtil.isNotEmpty(item.getLocalUrl())) {
            GlideImageLoaderUtil.displayDefalutImage(mContext,item.getLocalUrl(),imageView);
        }else if (StringUtil.isNotEmpty(item.getNetUrl())) {
            GlideImageLoaderUtil.displayDefalutImage(mContext,item.getNetUrl(),imageView);
        }else {
            imageView.setImageResource(R.mipmap.ic_add_img);
        }
        holder.setText(R.id.tv_color_name,item.getColorName());
        holder.setVisible(R.id.iv_del,item.isShow_arrow());
        holder.setVisible(R.id.tv_main,item.isIs_main());
        holder.setVisible(R.id.fl_loading,item.isUploading());
        // Both ids are reported through the same child-click callback; the receiver tells them
        // apart by view id.
        holder.addOnClickListener(R.id.iv_del,R.id.iv_img);
    }

}
