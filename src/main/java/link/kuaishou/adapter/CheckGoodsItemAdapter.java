/*
 * Shows one SKU of a goods row as colour, size, book stock and selected quantity, with no state or
 * click handling.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.Sku;

public class CheckGoodsItemAdapter extends BaseQuickAdapter<Sku, BaseViewHolder> {

    public CheckGoodsItemAdapter(List<Sku> data) {
        super(R.layout.check_sku_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Sku item) {
        helper.setText(R.id.tv_item_goods_color, item.getColorName());
        helper.setText(R.id.tv_item_goods_size, item.getSizeName());
        // The empty-string prefix makes these numbers text, so setText does not treat the int as a
        // string resource id.
        helper.setText(R.id.tv_item_goods_zm, "" + item.getStockNum());
        helper.setText(R.id.tv_item_goods_sj, "" + item.getSelectNum());
    }
}
