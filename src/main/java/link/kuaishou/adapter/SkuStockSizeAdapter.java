/*
 * Shows size names, styling the first vSize rows differently from the rest.
 */
package link.kuaishou.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.libcore.AppHolder;

public class SkuStockSizeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    int vSize;
    int black;
    int label;

    /**
     * Both text colors are resolved once here instead of on each bind.
     */
    public SkuStockSizeAdapter(List<String> data, int vSize) {
        super(R.layout.sku_stock_size_item, data);
        this.vSize = vSize;
        black = AppHolder.getApplicationContext().getResources().getColor(R.color.black);
        label = AppHolder.getApplicationContext().getResources().getColor(R.color.color_label_color);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView textView = helper.getView(R.id.tv_size_name);
        textView.setText(item);
        // Rows before vSize show the divider line and black text, while later rows hide the line
        // and use the label color. With vSize 3, positions 0 to 2 get the line and positions 3
        // onward do not.
        if (helper.getLayoutPosition() < vSize) {
            helper.setGone(R.id.line, true);
            textView.setTextColor(black);
        } else {
            helper.setGone(R.id.line, false);
            textView.setTextColor(label);
        }
    }
}
