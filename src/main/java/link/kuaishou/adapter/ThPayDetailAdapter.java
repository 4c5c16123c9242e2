/*
 * Lists the payment entries of a stock return. Each row shows the formatted amount with the
 * payment name in parentheses, under a fixed refund label.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.StockBackPayDTO;
import link.kuaishou.util.Tools;

public class ThPayDetailAdapter extends BaseQuickAdapter<StockBackPayDTO, BaseViewHolder> {

    boolean isTui;
    boolean isPre;

    public void setTui(boolean tui) {
        isTui = tui;
    }

    public void setPre(boolean pre) {
        isPre = pre;
    }

    /**
     * The tui flag can be given here or changed later through setTui. The pre flag only changes
     * through setPre.
     */
    public ThPayDetailAdapter(List<StockBackPayDTO> data,boolean isTui) {
        super(R.layout.pro_pay_detail_item, data);
        this.isTui=isTui;
    }

    @Override
    protected void convert(BaseViewHolder helper, StockBackPayDTO item) {
        // For example, an amount of 50 paid by a method named "cash" renders as the formatted 50
        // followed by "(cash)".
        helper.setText(R.id.tv_item_price, Tools.getPriceDeformat(item.getPayAmount()) + "(" + item.getPayName() + ")");
        // The label text is the same for every row.
        String label="退款金额";
        helper.setText(R.id.tv_pay_label,label);
    }
}
