/*
 * Binds each CheckBillDTO to one order_uncheck_item row. The row shows the bill date, the customer
 * name after an operator label, the bill number, and the owed, received and surplus amounts, each
 * formatted through Constant.DEFAULT_DECIMAL_FORMAT, plus a coloured bill-type badge.
 */
package link.kuaishou.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.mine.customer.CheckBillDTO;

public class UnCheckOrderAdapter extends BaseQuickAdapter<CheckBillDTO, BaseViewHolder> {

    public UnCheckOrderAdapter(List<CheckBillDTO> data) {
        super(R.layout.order_uncheck_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CheckBillDTO item) {
        TextView mTvType = holder.getView(R.id.tv_account_type);
        holder.setText(R.id.tv_account_date, item.getBillDate());
        holder.setText(R.id.tv_account_cname, "操作人  " + item.getCustomerName());
        holder.setText(R.id.tv_account_id, item.getBillNo());
        holder.setText(R.id.tv_ysje, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getOweAmount()));
        holder.setText(R.id.tv_ysqk, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getReceiveAmount()));
        holder.setText(R.id.tv_syqk, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getSurplusAmount()));
        // Only billType 1 gets the sales label and the sales colour; every other value, including
        // unknown types, is shown as a return bill in the return colour.
        if (item.getBillType()==1){
            mTvType.setText("销售单");
            mTvType.setBackgroundColor(mContext.getResources().getColor(R.color.color_xs));
        }else {
            mTvType.setText("退货单");
            mTvType.setBackgroundColor(mContext.getResources().getColor(R.color.color_tk_th));
        }
    }

}
