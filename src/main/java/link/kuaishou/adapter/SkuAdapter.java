/*
 * Shows one size string per row; it is the inner grid adapter that each color row of the
 * department SKU list fills.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;

public class SkuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SkuAdapter(List<String> data) {
        super(R.layout.sku_size_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_sku_size,item);
    }
}
