/*
 * Shows up to nine remark images in a grid. A "default" entry acts as the add-photo tile, and the
 * other entries load through Glide from a local path or a network URL. Per-item flags drive the
 * delete icon, the main-image marker and the uploading overlay. Taps on the delete icon and the
 * image, and long presses on the image, are passed to the adapter's child listeners for the host
 * screen to handle.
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

/**
 *
 * 说明 备注图片
 */
public class RemarkImgAdapter extends BaseQuickAdapter<ImgBean, BaseViewHolder> {

    /**
     * The caller chooses the layout, which must contain iv_img, iv_del, tv_main and fl_loading.
     */
    public RemarkImgAdapter(int layoutResId, List<ImgBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ImgBean item) {
        ImageView iv_img = helper.getView(R.id.iv_img);
        // Default entries use the bundled placeholder and skip loading a URL.
        if(item.isIs_default()) {
            iv_img.setImageResource(R.mipmap.ic_remark_photo);
        } else {
            // A non-empty local path wins over the network URL, so a picked but not yet uploaded
            // image shows from the device.
            if(StringUtil.isNotEmpty(item.getLocalUrl())) {
                GlideImageLoaderUtil.displayDefalutImage(mContext, item.getLocalUrl(), iv_img);
            } else {
                GlideImageLoaderUtil.displayDefalutImage(mContext, item.getNetUrl(), iv_img);
            }
        }
        helper.setVisible(R.id.iv_del, item.isShow_arrow());
        helper.setVisible(R.id.tv_main, item.isIs_main());
        helper.setVisible(R.id.fl_loading, item.isUploading());
        helper.addOnClickListener(R.id.iv_del,R.id.iv_img);
        helper.addOnLongClickListener(R.id.iv_img);
    }
    @Override
    public int getItemCount() {
        // The row count is capped at nine. For example, twelve entries give nine rows, and the
        // later entries are never bound.
        return this.getData() != null && this.getData().size() > 9 ? 9 : super.getItemCount();
    }
}
