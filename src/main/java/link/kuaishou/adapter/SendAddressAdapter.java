/*
 * Binds each saved delivery address into its row as name, phone and full address text.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.customer.SendAddressBean;

/**
 * 送货地址
 * */
public class SendAddressAdapter extends BaseQuickAdapter<SendAddressBean, BaseViewHolder> {
    public SendAddressAdapter(List<SendAddressBean> data) {
        super(R.layout.send_address_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SendAddressBean item) {
        helper.setText(R.id.tv_name,item.getAdressName());
        helper.setText(R.id.tv_tel,item.getAdressTel());
        helper.setText(R.id.tv_item_address,item.getAdressDetail());
    }
}
