/*
 * Shows clothing items for batch selection: name and number, color and size text, stock, sales and
 * shop counts, image, cost and sale prices, and a check toggle. Each toggle flips the GoodsItem's
 * own check flag and then tells the IKdbBatchView. Selection state therefore lives in the data
 * objects, not in the views.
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
import link.kuaishou.p.mine.goods.IKdbBatchInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;

public class KdbBatchAdapter extends BaseQuickAdapter<GoodsItem, BaseViewHolder> {
    IKdbBatchInterface.IKdbBatchView mView;

    public KdbBatchAdapter(List<GoodsItem> data, IKdbBatchInterface.IKdbBatchView iSpxlView) {
        super(R.layout.goods_batch_item, data);
        this.mView = iSpxlView;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsItem goodsItem) {
        helper.setText(R.id.goods_name, goodsItem.getClothingName());
        helper.setText(R.id.tv_goods_no, goodsItem.getClothingNo());
        helper.setText(R.id.goods_color, goodsItem.getColorStr());
        helper.setText(R.id.goods_size, goodsItem.getSizeStr());
        helper.setText(R.id.goods_zk, goodsItem.getTotalStockQty() + "");
        helper.setText(R.id.goods_zx, goodsItem.getTotalSaleQty() + "");
        helper.setText(R.id.goods_shopcount, goodsItem.getShopCount() + "");

        // setGone hides the stop icon when the status is 0 and shows it for any other status.
        helper.setGone(R.id.iv_stop, goodsItem.getClothingStatus() == 0 ? true : false);
        helper.setText(R.id.tv_create_date, goodsItem.getCreateDate() );
        ImageView imageView = helper.getView(R.id.imageview);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), goodsItem.getImageUrl(), imageView);
        // Prices go through Tools.getNumber and are wrapped in HTML font tags, so only the number
        // is colored: blue for cost and orange for sale price.
        helper.setText(R.id.tv_goods_price, Html.fromHtml("成本价 <font color=\"#1B81D3\">" + Tools.getNumber(goodsItem.getCostPrice()) + "</font>"));
        helper.setText(R.id.tv_goods_shops_price, Html.fromHtml("销售价 <font color=\"#E48E05\">" + Tools.getNumber(Double.valueOf(goodsItem.getShopPrice())) + "</font>"));

        final ImageView checkBox = helper.getView(R.id.iv_arrow);
        checkBox.setTag(goodsItem);
        // The selected state is restored from the model on every bind, so recycled rows show their
        // own item's state.
        checkBox.setSelected(goodsItem.isCheck());

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == goodsItem) {
                    // The flag is flipped before the view is notified, so itemCheck sees the new
                    // value.
                    goodsItem.setCheck(!goodsItem.isCheck());
                    checkBox.setSelected(goodsItem.isCheck());
                    mView.itemCheck(goodsItem);
                }
            }
        });
    }
}
