/*
 * Shows stock-out media thumbnails: entries of type 2 show the video frame in place of the image,
 * and all others load their image URL. Delete, main and loading overlays are always hidden, and
 * taps on the image or the video frame go to the adapter's child-click listener.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.StockOutImageDTO;
import link.libcore.util.GlideImageLoaderUtil;

public class ZfImgAdapter extends BaseQuickAdapter<StockOutImageDTO, BaseViewHolder> {


    public ZfImgAdapter(List<StockOutImageDTO> datas) {
        super(R.layout.out_img_item, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, StockOutImageDTO item) {
        ImageView ivImg=helper.getView(R.id.iv_img);
        if (item.getImageType() == 2) {
            ivImg.setVisibility(View.GONE);
            helper.setGone(R.id.fl_video,true);
        } else {
            ivImg.setVisibility(View.VISIBLE);
            helper.setGone(R.id.fl_video,false);
            GlideImageLoaderUtil.displayDefalutImage(mContext, item.getImageUrl(), ivImg);
        }
        helper.setVisible(R.id.iv_del,false);
        helper.setVisible(R.id.tv_main,false);
        helper.setVisible(R.id.fl_loading,false);
        helper.addOnClickListener(R.id.iv_img,R.id.fl_video);
    }

    /**
     * 重写，截取返回的长度，实现限定条数的效果
     */
    @Override
    public int getItemCount() {
        // Caps the rows shown at 9, so with 12 items only the first 9 are bound while getData
        // still holds all 12.
        if (getData() != null && getData().size() > 9) {
            return 9;
        }
        return super.getItemCount();
    }
}
