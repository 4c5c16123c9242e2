/*
 * Shows a list of strings in which one row, chosen by index, is drawn as selected.
 */
package link.kuaishou.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;

public class OrderListSelectAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    /**
     * Compared with each row's layout position during binding; starts at 0 unless the constructor
     * supplies another index.
     */
    int selectPosition = 0 ;

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Only stores the index; rows change their look after the caller notifies the adapter to
     * rebind them.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public OrderListSelectAdapter(List<String> data, int position) {
        super(R.layout.order_select_item, data);
        this.selectPosition = position ;
    }
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView textView = helper.getView(R.id.tv_order_select);
        textView.setText(item);
        // At most one row matches, and an index outside the list leaves every row unselected.
        textView.setSelected(selectPosition == helper.getLayoutPosition());
    }
}
