/*
 * Binds each collection record to a share_pay_item row, showing its bill date, its payment name
 * and its amount, with any discount added to the amount.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.mine.customer.CollectionDetailDTO;

public class AccountPayAdapter extends BaseQuickAdapter<CollectionDetailDTO, BaseViewHolder> {

    public AccountPayAdapter(List<CollectionDetailDTO> list) {
        super(R.layout.share_pay_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionDetailDTO item) {
        helper.setText(R.id.tv_pay_time, item.getBillDate());
        // Any non-zero discount, negative included, is appended: an amount of 100 with a discount
        // of 5 reads as the formatted 100, then "+优惠 ", then the formatted 5.
        if (item.getFavourableAmount() != 0) {
            helper.setText(R.id.tv_pay_price,  Constant.DEFAULT_DECIMAL_FORMAT.format(item.getAmount() )+ "+优惠 " + Constant.DEFAULT_DECIMAL_FORMAT.format(item.getFavourableAmount()));
        }else {
            helper.setText(R.id.tv_pay_price, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getAmount()));
        }
        helper.setText(R.id.tv_pay_type, item.getPayName());
    }
}
