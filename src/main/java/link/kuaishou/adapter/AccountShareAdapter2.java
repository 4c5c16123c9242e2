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
 * Binds account-statement entries to the same account_share_item layout as AccountShareAdapter,
 * with two differences: the write-off status label is hidden for every pay type, and the
 * receivable amount is formatted with Tools.getPointStrThree instead of the shared decimal format.
 * Colours follow the bill-type text: return and refund bills are green, and receipt and payment
 * bills get orange highlights.
 */
public class AccountShareAdapter2 extends BaseQuickAdapter<AccountShareItem, BaseViewHolder> {
    /**
     * Read on every bind; a change made through setPro reaches only the rows bound after the call.
     */
    boolean isPro;
    /**
     * Looked up once from the application context in the constructor, while the red used for the
     * status label is fetched on each bind.
     */
    private final int mGreen;
    private final int mOrange;
    private final int mBlack;

    public void setPro(boolean isPro) {
        this.isPro = isPro;
    }

    public AccountShareAdapter2(List<AccountShareItem> list) {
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
        if (isPro) {
            helper.setVisible(R.id.tv_item_status, false);
        } else {
            // For pay types 0 and 1 the label text and colour still follow the type, but
            // visibility is set to false on every path here, so this adapter never shows the
            // label.
            if (item.getPayType() == 0) {
                helper.setVisible(R.id.tv_item_status, false);
                helper.setText(R.id.tv_item_status, "未核销");
                helper.setTextColor(R.id.tv_item_status, AppHolder.getApplicationContext().getResources().getColor(R.color.red));
            } else if (item.getPayType() == 1) {
                helper.setVisible(R.id.tv_item_status, false);
                helper.setText(R.id.tv_item_status, "未核完");
                helper.setTextColor(R.id.tv_item_status, AppHolder.getApplicationContext().getResources().getColor(R.color.orange));
            } else {
                helper.setVisible(R.id.tv_item_status, false);
            }
        }
        tvPieceTime.setText(item.getQty() + "");
        // The receivable amount goes through Tools.getPointStrThree, while the balances beside it
        // use the shared decimal format.
        tvPayable.setText(Tools.getPointStrThree(item.getReceivableAmount()));
        tvSurplus.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(item.getSurplusaAmount()));
        helper.setText(R.id.tv_item_ljys, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getCurrentSurplusaAmount()));//累计余额
        // A positive free amount puts "+", the free label and Tools.get2Number of the free amount
        // after the received amount, at text size 16. Otherwise the cell shows the amount alone at
        // size 20. Both sizes are set explicitly because row views are reused.
        if (item.getFreeAmount() > 0) {
            tvRealAmount.setTextSize(16);
            tvRealAmount.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(item.getAmount()) + "+" + item.getFreeLableName() + Tools.get2Number(item.getFreeAmount()));
        } else {
            tvRealAmount.setTextSize(20);
            tvRealAmount.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(item.getAmount()));
        }
        // Each branch sets all five colours, so a reused row carries nothing over from its last
        // bill; unknown bill types end up all black.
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
