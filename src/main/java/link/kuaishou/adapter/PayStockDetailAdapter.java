/*
 * Binds stock-return refund lines into the shared pay_detail_item layout as a single text. The
 * text is the refund label, the ￥ sign, the formatted payAmount and the pay name in brackets, in
 * the same form as the refund case of PayDetailAdapter.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.saleorder.StockBackPayDTO;

public class PayStockDetailAdapter extends BaseQuickAdapter<StockBackPayDTO, BaseViewHolder> {

    public PayStockDetailAdapter(List<StockBackPayDTO> data) {
        super(R.layout.pay_detail_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holde, StockBackPayDTO item) {
        holde.setText(R.id.tv_detail_pay, "退款金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(item.getPayAmount())+ "(" + item.getPayName() + ")");
    }
}
