/*
 * Shows plain strings in any caller-chosen layout, as long as that layout has a text view with the
 * id tv_comm.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;

public class CommTxtAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CommTxtAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_comm, item);
    }
}
