/*
 * Lists customers in a caller-chosen layout whose text view must be tv_comm, showing each name
 * with its phone number when one exists.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.libcore.util.StringUtil;

public class CommCustomeAdapter extends BaseQuickAdapter<CustomerItem, BaseViewHolder> {

    public CommCustomeAdapter(int layoutResId, List<CustomerItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerItem item) {

        // A non-empty phone is appended in parentheses, as in "Name(123)"; otherwise only the name
        // is shown.
        if(StringUtil.isNotEmpty(item.getCsrCustomerTel())){
            helper.setText(R.id.tv_comm, item.getCsrCustomerName() + "("+ item.getCsrCustomerTel()+")");
        }else{
            helper.setText(R.id.tv_comm, item.getCsrCustomerName());
        }
    }
}
