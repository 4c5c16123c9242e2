/*
 * Binds product-group rows in a share list. Groups of type 2 are shown as video, with the first
 * file's size in megabytes and a frame taken from it. Other groups show a picture count and the
 * group's cover image. The group name and remark follow, and taps on the share button go to the
 * adapter's child-click listener.
 */
package link.kuaishou.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.AddClothingMultiGroupDTO;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;

/**
 * 商品分组列表适配器
 */
public class GoodsShareAdapter extends BaseQuickAdapter<AddClothingMultiGroupDTO, BaseViewHolder> {

    public GoodsShareAdapter(List<AddClothingMultiGroupDTO> data) {
        super(R.layout.goods_share_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddClothingMultiGroupDTO item) {
        ImageView ivGoods = helper.getView(R.id.iv_goods);
        if (item.getGroupType() == 2) {
            // With no file, the size text is fixed at "0.00M", and the pending Glide load is
            // cleared and the image emptied so a recycled view doesn't keep another group's frame.
            if (item.getImageDTOList().size() > 0) {

                // The byte count is divided by 1024 twice to give megabytes; for example, 5242880
                // bytes goes to get2Number as 5.0.
                helper.setText(R.id.tv_goods_imgnum, "视频大小：" + Tools.get2Number((item.getImageDTOList().get(0).getFileSize() / (double) 1024 / (double) 1024)) + "M");
                // Glide's frame option is in microseconds, so 1000000 takes the frame one second
                // into the video; comm_pictures_no is shown when loading fails.
                Glide.with(AppHolder.getApplicationContext()).setDefaultRequestOptions(new RequestOptions().frame(1000000).error(R.mipmap.comm_pictures_no).centerInside()).load(item.getImageDTOList().get(0).getImageUrl()).into(ivGoods);
            } else {
                helper.setText(R.id.tv_goods_imgnum, "视频大小：0.00M");
                Glide.with(AppHolder.getApplicationContext()).clear(ivGoods);
                ivGoods.setImageDrawable(null);
            }
        } else {
            // Shows "共N张图", meaning N pictures in total.
            helper.setText(R.id.tv_goods_imgnum, "共" + item.getImageDTOList().size() + "张图");
            GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), item.getImageUrl(), ivGoods);
        }
        helper.setText(R.id.tv_goods_groupname, item.getGroupName());
        if (StringUtil.isNotEmpty(item.getGroupRemark())) {
            helper.setText(R.id.tv_goods_remark, item.getGroupRemark());
        } else {
            // The remark is cleared when empty so that a recycled row doesn't show a previous
            // group's remark.
            helper.setText(R.id.tv_goods_remark, "");
        }
        // Registers the share button so that its taps reach the adapter's child-click listener.
        helper.addOnClickListener(R.id.tv_goods_share);

    }
}
