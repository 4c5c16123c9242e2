/*
 * Shows print setting entries by name, one print_list_item row each, with no click handling inside
 * the adapter.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.print.PrintListBean;

public class PrintSettingAdapter extends BaseQuickAdapter<PrintListBean, BaseViewHolder> {


    public PrintSettingAdapter(List<PrintListBean> data) {
        super(R.layout.print_list_item, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PrintListBean item) {

        helper.setText(R.id.tv_type_name, item.getName());

    }
}
