/*
 * Binds each stock-out record to a summary row showing the counterpart name, number, date, piece
 * count and style count. The creator block is always made visible and filled with the customer
 * name.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.StockOutPageDTO;

public class SupplyOutputListAdapter extends BaseQuickAdapter<StockOutPageDTO, BaseViewHolder> {

    public SupplyOutputListAdapter(List<StockOutPageDTO> data) {
        super(R.layout.supply_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StockOutPageDTO item) {
        helper.setText(R.id.tv_cus_name, item.getRefName());//单位名称
        helper.setText(R.id.tv_order_no, item.getOutNo());//单号
        helper.setText(R.id.tv_order_date, item.getOutDate());
        // Counts are converted to text so setText does not take the int as a resource id.
        helper.setText(R.id.tv_order_total_qty, item.getOutQty() + "");//件数
        helper.setText(R.id.tv_order_backtotal_qty, item.getOutStyleQty() + "");//款数

        // Visibility is set on every bind, so a recycled row never carries a hidden state.
        helper.setVisible(R.id.ll_create_info, true);
        helper.setText(R.id.tv_create_name, item.getCustomerName());
    }
}
