/*
 * Binds ImgBean items into out_img_item cells for a grid of photos and videos. Each cell shows one
 * of three states: a default placeholder photo, a video frame, or an image loaded through Glide.
 * The delete, main-badge and uploading overlays follow the item's flags. Clicks on the delete,
 * image and video views and long-clicks on the image are registered, so the hosting screen handles
 * them through BaseQuickAdapter's child listeners. The list never shows more than nine cells.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.ImgBean;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;

public class OutImgAdapter extends BaseQuickAdapter<ImgBean, BaseViewHolder> {

    public OutImgAdapter(List<ImgBean> data) {
        super(R.layout.out_img_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holde, ImgBean item) {
        ImageView imageView = holde.getView(R.id.iv_img);
        // The default flag is checked first, so a default item shows the placeholder photo even
        // when its imageType is 2.
        if (item.isIs_default()) {
            imageView.setVisibility(View.VISIBLE);
            holde.setGone(R.id.fl_video, false);
            imageView.setImageResource(R.mipmap.ic_remark_photo);
        } else if (item.getImageType() == 2) {
            // image type 2 is a video
            imageView.setVisibility(View.GONE);
            holde.setGone(R.id.fl_video, true);
        } else {
            imageView.setVisibility(View.VISIBLE);
            holde.setGone(R.id.fl_video, false);
            // A non-empty local path takes precedence over the network URL for the same item.
            if (StringUtil.isNotEmpty(item.getLocalUrl())) {
                GlideImageLoaderUtil.displayDefalutImage(mContext, item.getLocalUrl(), imageView);
            } else {
                GlideImageLoaderUtil.displayDefalutImage(mContext, item.getNetUrl(), imageView);
            }

        }
        // BaseViewHolder.setGone removes the view when false, while setVisible below only makes it
        // invisible, so the main badge and loading overlay keep their space in the layout.
        holde.setGone(R.id.iv_del, item.isShow_arrow());
        holde.setVisible(R.id.tv_main, item.isIs_main());
        holde.setVisible(R.id.fl_loading, item.isUploading());
        holde.addOnClickListener(R.id.iv_del, R.id.iv_img, R.id.fl_video);
        holde.addOnLongClickListener(R.id.iv_img);
    }

    @Override
    public int getItemCount() {
        // For example, 12 items give 9 cells, and items after the ninth are never bound.
        if (getData() != null && getData().size() > 9)
            return 9;
        return super.getItemCount();
    }
}
