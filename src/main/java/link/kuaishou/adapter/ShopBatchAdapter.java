/*
 * Lists goods for batch handling, each row showing name, number, colors, sizes, total stock, total
 * sales, shop count, creation date, image and colored cost and sale prices. The arrow toggles the
 * item's check flag, which is stored on the item so bind restores it. Every toggle is reported to
 * the view through itemCheck so it can track the chosen goods.
 */
package link.kuaishou.adapter;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.GoodsItem;
import link.kuaishou.p.mine.goods.IShopBatchInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;

public class ShopBatchAdapter extends BaseQuickAdapter<GoodsItem, BaseViewHolder> {

    IShopBatchInterface.IShopBatchView mView;

    public ShopBatchAdapter(List<GoodsItem> data, IShopBatchInterface.IShopBatchView view) {
        super(R.layout.goods_batch_item, data);
        this.mView = view;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodsItem goodsItem) {
        helper.setText(R.id.goods_name, goodsItem.getClothingName());
        helper.setText(R.id.tv_goods_no, goodsItem.getClothingNo());
        helper.setText(R.id.goods_color, goodsItem.getColorStr());
        helper.setText(R.id.goods_size, goodsItem.getSizeStr());
        helper.setText(R.id.goods_zk, goodsItem.getTotalStockQty() + "");
        helper.setText(R.id.goods_zx, goodsItem.getTotalSaleQty() + "");
        helper.setText(R.id.goods_shopcount, goodsItem.getShopCount() + "");
        // The stop mark is shown only when clothing status is 0.
        helper.setGone(R.id.iv_stop, goodsItem.getClothingStatus() == 0);
        helper.setText(R.id.tv_create_date, goodsItem.getCreateDate());
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), goodsItem.getImageUrl(), (ImageView) helper.getView(R.id.imageview));
        // Html.fromHtml turns the font tag into colored spans, so only the formatted number takes
        // the color while the label stays plain.
        helper.setText(R.id.tv_goods_price, Html.fromHtml("成本价 <font color=\"#1B81D3\">" + Tools.getNumber(goodsItem.getCostPrice()) + "</font>"));
        // The shop price goes through Double.valueOf before Tools.getNumber formats it.
        helper.setText(R.id.tv_goods_shops_price, Html.fromHtml("销售价 <font color=\"#E48E05\">" + Tools.getNumber(Double.valueOf(goodsItem.getShopPrice())) + "</font>"));
        final ImageView arrow = helper.getView(R.id.iv_arrow);
        arrow.setTag(goodsItem);
        arrow.setSelected(goodsItem.isCheck());
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == goodsItem) {
                    goodsItem.setCheck(!goodsItem.isCheck());
                    arrow.setSelected(goodsItem.isCheck());
                    mView.itemCheck(goodsItem);
                }
            }
        });
    }
}
