/*
 * Shows each warehouse entry's department name as a list row and colours the row at
 * currentPosition with the main colour, the others black. The caller picks the row with
 * setCurrentPosition and then refreshes the list, because the setter does not redraw anything.
 */
package link.kuaishou.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.StockDto;

/**
 * 仓库选择展示适配器
 */
public class StockAdapter extends BaseQuickAdapter<StockDto, BaseViewHolder> {
    /**
     * Layout position of the highlighted row. As an int field it starts at 0, so the first row is
     * highlighted until this is set.
     */
    private int currentPosition;

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public StockAdapter(List<StockDto> data) {
        super(R.layout.stock_name_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StockDto item) {
        TextView textView = helper.getView(R.id.tv_stock_name);
        textView.setText(item.getDeptName());

        // Compared against the layout position on every bind, so a recycled row takes the colour
        // that matches its new position.
        if (helper.getLayoutPosition() == currentPosition) {
            textView.setTextColor(mContext.getResources().getColor(R.color.color_main));
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.black));
        }
    }
}
