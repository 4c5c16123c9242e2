/*
 * Lists a customer's frequently used delivery addresses in a row layout supplied by the caller.
 * Only the name field is filled; the phone and address fields are blanked and the print control is
 * hidden. Tapping the change control reports the row's history id to the customer detail view.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.customer.SendHistoryDTO;
import link.kuaishou.p.mine.customer.CustomerDetailInterface;

/**
 * 客户详情——常用送货地址列表样式 adapter
 * */
public class SendHistoryAddressAdapter extends BaseQuickAdapter<SendHistoryDTO,BaseViewHolder> {
    CustomerDetailInterface.ICustomerDetailView mView;

    public SendHistoryAddressAdapter(int layoutResId, List<SendHistoryDTO> data, CustomerDetailInterface.ICustomerDetailView mView) {
        super(layoutResId, data);
        this.mView = mView;
    }

    @Override
    protected void convert(BaseViewHolder helper, SendHistoryDTO item) {
        helper.setText(R.id.tv_name, item.getSendAdress());
        helper.setText(R.id.tv_tel, "");
        helper.setText(R.id.tv_item_address, "");
        // The item is stored as the view's tag and compared on click, so the call fires only while
        // the view still belongs to this item. It passes true and getSendHitstoryId() to
        // sendaddressFun.
        TextView tv = helper.getView(R.id.tv_address_change);
        tv.setTag(item);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getTag() == item){
                    mView.sendaddressFun(true,item.getSendHitstoryId());
                }
            }
        });
        TextView textView = helper.getView(R.id.tv_print);
        textView.setVisibility(View.GONE);
    }
}
