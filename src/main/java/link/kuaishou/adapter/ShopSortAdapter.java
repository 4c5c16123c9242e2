/*
 * Shows a list of plain string labels, one per row. Extending the draggable adapter base lets the
 * rows be reordered by dragging when dragging is enabled on it.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;

public class ShopSortAdapter extends BaseItemDraggableAdapter<String, BaseViewHolder> {
    public ShopSortAdapter(List<String> data) {
        super(R.layout.shop_sort_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_label_name,item);
    }
}
