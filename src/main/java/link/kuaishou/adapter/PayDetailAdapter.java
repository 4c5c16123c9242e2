/*
 * Binds an order's payment lines into pay_detail_item rows as a single text. The text is a label,
 * the ￥ sign, the formatted payAmount and the pay name in brackets. The label is refund wording
 * when isTui is set, payment wording when isCg is set, and receipt wording otherwise. isTui is
 * tested before isCg.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;

public class PayDetailAdapter extends BaseQuickAdapter<SaleOrderPayDTO, BaseViewHolder> {

    /**
     * Read on every bind, so setPre affects rows bound after it is called.
     */
    boolean isPre;
    boolean isTui;
    boolean isCg;

    public void setPre(boolean pre) {
        isPre = pre;
    }

    /**
     * Sets only isTui, so isCg stays false for adapters built with this constructor.
     */
    public PayDetailAdapter(List<SaleOrderPayDTO> data, boolean isTui) {
        super(R.layout.pay_detail_item, data);
        this.isTui = isTui;
    }

    /**
     * Sets only isCg, so isTui stays false and the payment wording is reached whenever isCg is
     * true.
     */
    public PayDetailAdapter(List<SaleOrderPayDTO> data, boolean b, boolean isCg) {
        super(R.layout.pay_detail_item, data);
        this.isCg = isCg;
    }

    @Override
    protected void convert(BaseViewHolder holde, SaleOrderPayDTO item) {
        if (isTui) {
            holde.setText(R.id.tv_detail_pay, "退款金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(item.getPayAmount()) + "(" + item.getPayName() + ")");
        } else if(isCg){
            holde.setText(R.id.tv_detail_pay, "付款金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(item.getPayAmount()) + "(" + item.getPayName() + ")");
        }else {
            if (isPre)
                holde.setText(R.id.tv_detail_pay, "收款金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(item.getPayAmount()) + "(" + item.getPayName() + ")");
            else
                holde.setText(R.id.tv_detail_pay, "收款金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(item.getPayAmount()) + "(" + item.getPayName() + ")");
        }
    }
}
