/*
 * Binds goods rows for a batch-selection list, showing name, number, colors, sizes, stock, sales,
 * shop count, status icons, creation date, image, and cost and sale prices in colored HTML.
 * Tapping the arrow flips the item's own check flag, updates the arrow's selected state and
 * reports the item to the view through itemCheck.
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
import link.kuaishou.p.mine.goods.IGoodsBatchInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;

public class GoodsBatchAdapter extends BaseQuickAdapter<GoodsItem, BaseViewHolder> {
    IGoodsBatchInterface.IGoodsBatchView mView;

    public GoodsBatchAdapter(List<GoodsItem> data, IGoodsBatchInterface.IGoodsBatchView mview) {
        super(R.layout.goods_batch_item, data);
        mView = mview;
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
        // With setGone, a clothingStatus of 0 shows iv_stop and an online value of 0 shows
        // iv_online; any other value hides them.
        helper.setGone(R.id.iv_stop, item.getClothingStatus() == 0);
        helper.setGone(R.id.iv_online, item.getOnline() == 0);
        helper.setText(R.id.tv_create_date, item.getCreateDate());

        ImageView imageView = helper.getView(R.id.imageview);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), item.getImageUrl(), imageView);
        helper.setText(R.id.tv_goods_price, Html.fromHtml("成本价 <font color=\"#1B81D3\">" + Tools.getNumber(item.getCostPrice()) + "</font>"));
        // Sale price arrives as a string and is parsed with Double.valueOf, while cost price is
        // passed straight to Tools.getNumber.
        helper.setText(R.id.tv_goods_shops_price, Html.fromHtml("销售价 <font color=\"#E48E05\">" + Tools.getNumber(Double.valueOf(item.getShopPrice())) + "</font>"));
        ImageView iv_arrow = helper.getView(R.id.iv_arrow);
        iv_arrow.setTag(item);
        // The check state lives on the GoodsItem, so a recycled row restores the right arrow state
        // on every bind.
        iv_arrow.setSelected(item.isCheck());
        iv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when the tag is this same GoodsItem instance.
                if (view.getTag() == item) {
                    item.setCheck(!item.isCheck());
                    iv_arrow.setSelected(item.isCheck());
                    mView.itemCheck(item);
                }
            }
        });
    }
}
