/*
 * Binds a selectable goods card with name, number, creation date, image and cost price. The arrow
 * icon toggles the record's check flag and reports each change to the view's itemCheck. Because
 * selection is stored on the GoodsItem, it survives scrolling and rebinding.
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
import link.kuaishou.p.mine.goods.IFactoryBatchInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;

public class FactoryBatchAdapter extends BaseQuickAdapter<GoodsItem, BaseViewHolder> {

    IFactoryBatchInterface.IShopBatchView mView;

    public FactoryBatchAdapter(List<GoodsItem> data, IFactoryBatchInterface.IShopBatchView view) {
        super(R.layout.factory_batch_item, data);
        mView = view;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsItem goodsItem) {
        helper.setText(R.id.goods_name, goodsItem.getClothingName());
        helper.setText(R.id.tv_goods_no, goodsItem.getClothingNo());
        // setGone shows iv_stop only when importGcClothing is 1; any other value hides it.
        helper.setGone(R.id.iv_stop, goodsItem.getImportGcClothing() == 1 ? true : false);
        helper.setText(R.id.tv_create_date, goodsItem.getCreateDate());
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), goodsItem.getImageUrl(), (ImageView) helper.getView(R.id.imageview));
        // Html.fromHtml lets only the number inside the font tag take the color.
        helper.setText(R.id.tv_goods_price, Html.fromHtml("成本价 <font color=\"#1B81D3\">" + Tools.getNumber(goodsItem.getCostPrice()) + "</font>"));

        ImageView imgv = helper.getView(R.id.iv_arrow);
        imgv.setTag(goodsItem);
        imgv.setSelected(goodsItem.isCheck());
        imgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is reset on every bind, tying the tap to the record this recycled view
                // shows now. The icon is updated before the view is told, so itemCheck already
                // sees the new flag.
                if (v.getTag() == goodsItem) {
                    goodsItem.setCheck(!goodsItem.isCheck());
                    imgv.setSelected(goodsItem.isCheck());
                    mView.itemCheck(goodsItem);
                }
            }
        });

    }
}
