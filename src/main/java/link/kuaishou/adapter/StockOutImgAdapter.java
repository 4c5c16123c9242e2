/*
 * Shows up to nine outbound-stock images or videos as a grid. Video entries show the video frame
 * instead of loading an image, and the delete, main and loading marks are hidden on every row.
 * Taps on the frame or the image go to the adapter's child-click listener.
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

public class StockOutImgAdapter extends BaseQuickAdapter<StockOutImageDTO, BaseViewHolder> {

    public StockOutImgAdapter(List<StockOutImageDTO> data) {
        super(R.layout.out_img_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StockOutImageDTO item) {
        ImageView imageView = helper.getView(R.id.iv_img);

        // Image type 2 is shown as video. setGone with true shows the frame and false hides it.
        if(item.getImageType()==2){
            imageView.setVisibility(View.GONE);
            helper.setGone(R.id.fl_video,true);
        }else{
            imageView.setVisibility(View.VISIBLE);
            helper.setGone(R.id.fl_video,false);
            GlideImageLoaderUtil.displayDefalutImage(mContext, item.getImageUrl(), imageView);
        }

        helper.setVisible(R.id.iv_del,false);
        helper.setVisible(R.id.tv_main,false);
        helper.setVisible(R.id.fl_loading,false);

        helper.addOnClickListener(R.id.fl_video,R.id.iv_img);
    }

    @Override
    public int getItemCount() {
        int count=0;
        // Caps the shown count at 9, so a list of 12 shows its first 9. Shorter lists use the base
        // count, and the data list itself is not trimmed.
        if(getData()!=null&&getData().size()>9){
            count=9;
        }else{
            count=super.getItemCount();
        }
        return count;
    }
}
