/*
 * Shows each shop clothing item as "[number]name" with its price, date and image.
 */
package link.kuaishou.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.shops.HccShopClothingPageDTO;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;

public class KdbShowGoodsAdapter extends  BaseQuickAdapter<HccShopClothingPageDTO, BaseViewHolder> {
    public KdbShowGoodsAdapter(List<HccShopClothingPageDTO> data) {
        super(R.layout.kdb_show_goods_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HccShopClothingPageDTO item) {
        helper.setText(R.id.tv_goods_no,"["+ item.getClothingNo() +"]"+ item.getClothingName());
        // String.valueOf renders the price as Java prints it, with no currency formatting.
        helper.setText(R.id.tv_goods_price,String.valueOf(item.getPrice()));
        helper.setText(R.id.tv_goods_date, item.getClothingDate());

        ImageView imageView = helper.getView(R.id.iv_goods_img);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), item.getImageUrl(), imageView);
    }
}
