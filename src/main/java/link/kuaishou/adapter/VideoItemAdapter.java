/*
 * Binds one video group's ImgBean entries into goods_add_img_item cells, each showing either the
 * add placeholder or a video thumbnail. Each cell also has delete and uploading indicators, and
 * taps on the delete and image views are reported as child clicks.
 */
package link.kuaishou.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.ImgBean;
import link.libcore.util.StringUtil;

public class VideoItemAdapter extends BaseQuickAdapter<ImgBean, BaseViewHolder> {

 public VideoItemAdapter(List<ImgBean> data) {
     super(R.layout.goods_add_img_item, data);

 }

    @Override
    protected void convert(BaseViewHolder helper, ImgBean item) {
        ImageView imageView = helper.getView(R.id.iv_img);
        // Placeholder entries show the add icon. Other entries load through Glide, preferring
        // localUrl over netUrl; frame(1000000) asks for the frame at one second, since Glide's
        // frame time is in microseconds.
        if (item.isIs_default()) {
            imageView.setImageResource(R.mipmap.ic_add_img);
        } else {
            //加载图片
            Glide.with(mContext).setDefaultRequestOptions(new RequestOptions().frame(1000000).error(R.mipmap.comm_pictures_no)
                    .centerInside()).load(StringUtil.isNotEmpty(item.getLocalUrl()) ? item.getLocalUrl() : item.getNetUrl()).into(imageView);
        }
        helper.setVisible(R.id.iv_del, item.isShow_arrow());
        helper.setVisible(R.id.tv_main, false);//主图不设置
        helper.setVisible(R.id.fl_loading, item.isUploading());

        helper.addOnClickListener(R.id.iv_del, R.id.iv_img);
        helper.addOnLongClickListener(R.id.iv_img);

    }
    @Override
    public int getItemCount() {
        // Whenever the list has more than one entry, a count of one is reported, so only the first
        // entry is drawn; with zero or one entry the base count applies.
        if (getData()!=null&&getData().size()>1){
            return 1;
        }else{
            return super.getItemCount();
        }
    }
}
