/*
 * Binds each stock-in record to a list row showing the counterpart name, entry number, date, in
 * quantity, clothing count and creator.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.StockInPageDTO;

public class SupplyInputListAdapter extends BaseQuickAdapter<StockInPageDTO, BaseViewHolder> {
    public SupplyInputListAdapter(List<StockInPageDTO> data) {
        super(R.layout.supply_list_item, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, StockInPageDTO item) {
        helper.setText(R.id.tv_cus_name, item.getRefName());
        helper.setText(R.id.tv_order_no, item.getInNo());

        helper.setText(R.id.tv_order_date, item.getInDate());
        helper.setText(R.id.tv_order_total_qty, "" + item.getInQty());
        helper.setText(R.id.tv_order_backtotal_qty, "" + item.getClothingNum());
        // ll_create_info is shown for every row before the creator name is filled in.
        helper.setVisible(R.id.ll_create_info, true);
        helper.setText(R.id.tv_create_name, item.getCreateName());

    }
}
