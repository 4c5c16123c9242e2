/*
 * Fills a size grid whose column count is size, and shows view_line only on the first row of
 * cells.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;

public class StatisSizeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Number of grid columns. Cells at positions below it form the first row.
     */
    int size=0;

    public void setSize(int size) {
        this.size = size;
    }

    public StatisSizeAdapter( List<String> data,int size) {
        super(R.layout.statis_size_layout, data);
        this.size=size;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_size_name,item);
        // setGone shows the line when its argument is true. With size 3, positions 0 to 2 get the
        // line and the rest hide it. setSize only affects cells bound after it is called.
        helper.setGone(R.id.view_line,helper.getLayoutPosition()<size);
    }
}
