/*
 * Lists delivery addresses with name, phone and detail. Two per-row actions go to the customer
 * detail view: the change action calls addressFun with true and the address id, and the print
 * action passes the whole bean to printData.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.p.mine.customer.CustomerDetailInterface;

public class AddressAdapter extends BaseQuickAdapter<SendAddressBean, BaseViewHolder> {
    CustomerDetailInterface.ICustomerDetailView mView;
    public AddressAdapter(int layoutResId, List<SendAddressBean> data, CustomerDetailInterface.ICustomerDetailView mView) {
        super(layoutResId, data);
        this.mView=mView;
    }

    @Override
    protected void convert(BaseViewHolder holder, final SendAddressBean item) {
        holder.setText(R.id.tv_name,item.getAdressName());
        holder.setText(R.id.tv_tel,item.getAdressTel());
        holder.setText(R.id.tv_item_address,item.getAdressDetail());
        TextView tvChange = holder.getView(R.id.tv_address_change);
        // Each button's listener acts only when the view's tag is its captured item by reference,
        // so a tap always refers to the address bound last.
        tvChange.setTag(item);
        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item){
                    mView.addressFun(true,item.getAdressId());
                }
            }
        });
        TextView tvPrint = holder.getView(R.id.tv_print);
        tvPrint.setTag(item);
        tvPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item){
                    mView.printData(item);
                }
            }
        });
    }


}
