/*
 * Binds a plain list of strings to single text rows, one string per row.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;

public class MorePopAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MorePopAdapter(List<String> data) {
        super(R.layout.tv_more_pop_txt, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_more_text,item);
    }
}
