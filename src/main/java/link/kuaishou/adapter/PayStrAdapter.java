/*
 * Shows each string of the list unchanged in the tv_pay_str view of pay_string_textview, one row
 * per string.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;

public class PayStrAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PayStrAdapter(List<String> data) {
        super(R.layout.pay_string_textview, data);
    }

    @Override
    protected void convert(BaseViewHolder holde, String item) {
        holde.setText(R.id.tv_pay_str,item);
    }
}
