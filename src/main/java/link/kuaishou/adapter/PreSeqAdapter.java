/*
 * Lists order check entries, showing each amount and making the tv_check view a child click
 * target.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.OrderCheckDTO;

public class PreSeqAdapter extends BaseQuickAdapter<OrderCheckDTO, BaseViewHolder> {

    public PreSeqAdapter(List<OrderCheckDTO> data) {
        super(R.layout.pre_pay_seq_item, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OrderCheckDTO item) {

        helper.setText(R.id.tv_item_price, item.getAmount());


        // Taps on tv_check are delivered to the OnItemChildClickListener set on this adapter, not
        // handled here.
        helper.addOnClickListener(R.id.tv_check);


    }


}
