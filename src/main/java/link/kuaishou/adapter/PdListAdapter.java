/*
 * Binds each stock-check record from the list given to the constructor into one pd_list_item row,
 * showing department, check number, creation date, profit and loss quantities and customer name as
 * text. The numeric quantities become strings by appending an empty string.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.StockCheckPageDTO;

public class PdListAdapter extends BaseQuickAdapter<StockCheckPageDTO, BaseViewHolder> {

    public PdListAdapter(List<StockCheckPageDTO> data) {
        super(R.layout.pd_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StockCheckPageDTO item) {
        helper.setText(R.id.tv_dept_name, item.getDeptName());
        helper.setText(R.id.tv_order_no, item.getCheckNo());
        helper.setText(R.id.tv_order_date, item.getCreateDate());
        helper.setText(R.id.tv_py_num, item.getProfitQty()+"");
        helper.setText(R.id.tv_pk_qty,item.getLossQty()+"");
        helper.setText(R.id.tv_pdr, item.getCustomerName());
        // setGone shows the view when its flag is true, so the iv_cg icon appears only for check
        // status 0 and is hidden for every other status.
        helper.setGone(R.id.iv_cg, item.getCheckStatus()==0);
    }
}
