/*
 * Shows one color name string per row in the SKU color item layout, with no state or click
 * handling of its own.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;

public class SkuStockColorAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SkuStockColorAdapter(List<String> data) {
        super(R.layout.sku_color_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_color_name, item);
    }
}
