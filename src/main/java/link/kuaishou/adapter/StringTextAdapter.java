/*
 * Binds each string of the list into the tv_comm text view of the layout passed in. Any layout
 * used with this adapter must therefore contain that view.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;

public class StringTextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public StringTextAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_comm, item);
    }
}
