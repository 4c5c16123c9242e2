/*
 * Shows an amount for each OrderCheckDTO and a discount line only when there is one. A detail link
 * sends its clicks to the adapter's child-click listener.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.OrderCheckDTO;
import link.libcore.util.StringUtil;

public class OrderSeqAdapter extends BaseQuickAdapter<OrderCheckDTO,BaseViewHolder> {

    public OrderSeqAdapter(List<OrderCheckDTO> data) {
        super(R.layout.order_pay_seq_item, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, OrderCheckDTO item) {
        // The amount is set exactly as returned; no number format is applied here.
        helper.setText(R.id.tv_item_price,item.getCheckAmount());
        //优惠金额
        if(StringUtil.isNotEmpty(item.getNotCount())){
            helper.setGone(R.id.tv_yh_price,true);
            helper.setText(R.id.tv_yh_price,item.getNotCount());
        }else {
            // Removed with GONE and cleared, so a recycled row does not keep an earlier discount.
            helper.setGone(R.id.tv_yh_price,false);
            helper.setText(R.id.tv_yh_price,"");
        }

        //查看明细
        helper.addOnClickListener(R.id.tv_check);
    }
}
