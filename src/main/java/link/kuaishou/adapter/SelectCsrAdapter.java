/*
 * Fills one customer row with the name and a labelled phone number. The phone line shows only when
 * the customer id is non-empty, whether or not the phone value itself is empty.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.libcore.util.StringUtil;

public class SelectCsrAdapter extends BaseQuickAdapter<CustomerItem, BaseViewHolder> {
    public SelectCsrAdapter(List<CustomerItem> data) {
        super(R.layout.select_csr_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerItem item) {
        helper.setText(R.id.tv_csr_name , item.getCsrCustomerName());
        helper.setText(R.id.tv_csr_phone , "电话：" +item.getCsrCustomerTel());
        helper.setGone(R.id.tv_csr_phone,StringUtil.isNotEmpty(item.getCsrCustomerId()));
    }
}
