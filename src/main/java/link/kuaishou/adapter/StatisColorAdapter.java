/*
 * Lists color names one per row, as the row labels beside a size grid. Each string is shown as
 * given.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;

public class StatisColorAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public StatisColorAdapter( List<String> data) {
        super(R.layout.statis_color_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_color_name,item);
    }
}
