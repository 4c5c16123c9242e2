/*
 * Binds one goods card straight from a GoodsItem, with stock and sales totals, shop count, status
 * badges, image, cost price and shop price. There is no click handling.
 */
package link.kuaishou.adapter;

import android.text.Html;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.GoodsItem;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;

public class GoodsAdapter extends BaseQuickAdapter<GoodsItem, BaseViewHolder> {

    public GoodsAdapter(List<GoodsItem> data) {
        super(R.layout.goods_item_constraintlayout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsItem item) {
        helper.setText(R.id.goods_name, item.getClothingName());
        helper.setText(R.id.tv_goods_no, item.getClothingNo());
        helper.setText(R.id.goods_color, item.getColorStr());
        helper.setText(R.id.goods_size, item.getSizeStr());
        helper.setText(R.id.goods_zk, item.getTotalStockQty() + "");
        helper.setText(R.id.goods_zx, item.getTotalSaleQty() + "");
        helper.setText(R.id.goods_shopcount, item.getShopCount() + "");
        // setGone shows a badge when its argument is true, so iv_stop appears for clothingStatus 0
        // and iv_online for online 0; any other value hides them.
        helper.setGone(R.id.iv_stop, item.getClothingStatus() == 0 ? true : false);
        helper.setGone(R.id.iv_online, item.getOnline() == 0 ? true : false);
        helper.setText(R.id.tv_create_date, item.getCreateDate());
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), item.getImageUrl(), (ImageView) helper.getView(R.id.imageview));
        // Html.fromHtml keeps the label in the default color while the number inside the font tag
        // takes the given color.
        helper.setText(R.id.tv_goods_price, Html.fromHtml("成本价 <font color=\"#1B81D3\">" + Tools.getNumber(item.getCostPrice()) + "</font>"));
        // An empty shop price falls back to "0.00", so Double.valueOf has a numeric string to
        // parse.
        String shopPrice = StringUtil.isNotEmpty(item.getShopPrice()) ? item.getShopPrice() : "0.00";
        helper.setText(R.id.tv_goods_shops_price, Html.fromHtml("销售价 <font color=\"#E48E05\">" + Tools.getNumber(Double.valueOf(shopPrice)) + "</font>"));
    }
}
