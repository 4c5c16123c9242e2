/*
 * Lists payment entries with their name and an amount prefixed by the yuan sign, and can show a
 * return marker on every row.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;

public class OrderPaymentAdapter extends BaseQuickAdapter<SaleOrderShopPayDTO,BaseViewHolder> {

    public void setTui(boolean tui) {
        isTui = tui;
    }

    /**
     * Applied on the next bind; false makes the marker INVISIBLE, so it still takes up space.
     */
    boolean isTui ;

    public OrderPaymentAdapter(List<SaleOrderShopPayDTO> data) {
        super(R.layout.order_payment_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SaleOrderShopPayDTO item) {
        helper.setText(R.id.order_pay_name,item.getPayName());
        helper.setText(R.id.order_payment_money,"￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(item.getMoney()));
        helper.setVisible(R.id.order_payment_tui,isTui);
    }
}
