package link.kuaishou.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.mine.customer.AccountShareItem;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;

/**
 * Binds account-statement entries to account_share_item rows: date, bill number, quantity,
 * receivable amount, this-bill balance, running balance and amount received. Each row's colours
 * come from its bill-type text: return and refund bills are green, and receipt and payment bills
 * get orange highlights. A write-off status label is shown only while setPro has not switched the
 * adapter into pro mode.
 */
public class AccountShareAdapter extends BaseQuickAdapter<AccountShareItem, BaseViewHolder> {
    /**
     * Read on every bind, so a change made through setPro reaches only the rows bound after the
     * call.
     */
    boolean isPro;
    /**
     * Resolved once in the constructor from the application context, so convert does not look them
     * up for each row; the red used by the status label is still fetched on each bind.
     */
    private final int mGreen;
    private final int mOrange;
    private final int mBlack;

    public void setPro(boolean isPro) {
        this.isPro = isPro;
    }

    public AccountShareAdapter(List<AccountShareItem> list) {
        super(R.layout.account_share_item, list);
        mGreen = AppHolder.getApplicationContext().getResources().getColor(R.color.green);
        mOrange = AppHolder.getApplicationContext().getResources().getColor(R.color.orange);
        mBlack = AppHolder.getApplicationContext().getResources().getColor(R.color.black);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountShareItem item) {
        TextView tvType = helper.getView(R.id.tv_item_type);
        TextView tvPieceTime = helper.getView(R.id.tv_item_num);
        TextView tvPayable = helper.getView(R.id.tv_item_ys);//应收金额
        TextView tvRealAmount = helper.getView(R.id.tv_item_ss);//实收金额
        TextView tvSurplus = helper.getView(R.id.tv_item_bdys);//本单余额
        tvType.setText(item.getBillType());
        helper.setText(R.id.tv_item_date, item.getCreateDate());
        helper.setText(R.id.tv_item_no, item.getBillNo());
        // Pro mode hides the status label whatever the pay type.
        if (isPro) {
            helper.setVisible(R.id.tv_item_status, false);
        } else {
            // Pay type 0 shows "未核销" in red, pay type 1 shows "未核完" in orange, and any other value
            // hides the label. Visibility is set on every path because row views are reused.
            if (item.getPayType() == 0) {
                helper.setVisible(R.id.tv_item_status, true);
                helper.setText(R.id.tv_item_status, "未核销");
                helper.setTextColor(R.id.tv_item_status, AppHolder.getApplicationContext().getResources().getColor(R.color.red));
            } else if (item.getPayType() == 1) {
                helper.setVisible(R.id.tv_item_status, true);
                helper.setText(R.id.tv_item_status, "未核完");
                helper.setTextColor(R.id.tv_item_status, AppHolder.getApplicationContext().getResources().getColor(R.color.orange));
            } else {
                helper.setVisible(R.id.tv_item_status, false);
            }
        }
        tvPieceTime.setText(item.getQty() + "");
        tvPayable.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(item.getReceivableAmount()));
        tvSurplus.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(item.getSurplusaAmount()));
        helper.setText(R.id.tv_item_ljys, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getCurrentSurplusaAmount()));//累计余额
        // A free amount above zero makes the cell read amount, "+", the free label and
        // Tools.get2Number of the free amount, at text size 16. Otherwise the cell shows the
        // amount alone at size 20. Both sizes are set because the view is reused.
        if (item.getFreeAmount() > 0) {
            tvRealAmount.setTextSize(16);
            tvRealAmount.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(item.getAmount()) + "+" + item.getFreeLableName() + Tools.get2Number(item.getFreeAmount()));
        } else {
            tvRealAmount.setTextSize(20);
            tvRealAmount.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(item.getAmount()));
        }
        // Colours match the exact bill-type text. Every branch sets all five views, so a recycled
        // row never keeps colours from its previous bill, and unknown types come out all black.
        if ("退货单".equals(item.getBillType()) || "退款单".equals(item.getBillType())) {
            tvType.setTextColor(mGreen);
            tvPieceTime.setTextColor(mGreen);
            tvPayable.setTextColor(mGreen);
            tvSurplus.setTextColor(mGreen);
            tvRealAmount.setTextColor(mBlack);
        } else if ("收款单".equals(item.getBillType()) || "付款单".equals(item.getBillType())) {
            tvType.setTextColor(mOrange);
            tvPieceTime.setTextColor(mBlack);
            tvPayable.setTextColor(mBlack);
            tvSurplus.setTextColor(mBlack);
            tvRealAmount.setTextColor(mOrange);
        } else {
            tvType.setTextColor(mBlack);
            tvPieceTime.setTextColor(mBlack);
            tvPayable.setTextColor(mBlack);
            tvSurplus.setTextColor(mBlack);
            tvRealAmount.setTextColor(mBlack);
        }

    }
}
