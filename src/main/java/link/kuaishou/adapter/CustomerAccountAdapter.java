/*
 * Binds one customer account-sequence record to each cus_account_item row, choosing which amount
 * rows appear from the record's jumpType and bill type. convert first fills the fields every row
 * shares. It then takes one of three layouts: jumpType 1, the order bill "订货单", or every other
 * bill. Finally it tints the bill-type tag by bill type. getRemark builds the remark text that
 * convert shows or hides, and because rows are recycled, each branch sets both text and visibility
 * of the views it uses so no earlier record's value survives.
 */
package link.kuaishou.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.customer.CsrCustomerAccountSeqPageDTO;
import link.libcore.util.StringUtil;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static link.kuaishou.Constant.DEFAULT_DECIMAL_FORMAT;

public class CustomerAccountAdapter extends BaseQuickAdapter<CsrCustomerAccountSeqPageDTO, BaseViewHolder> {

    public CustomerAccountAdapter(List<CsrCustomerAccountSeqPageDTO> data) {
        super(R.layout.cus_account_item, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, CsrCustomerAccountSeqPageDTO item) {
        // tvFree/tvFreeLabel and tvAccount/tvAccountLabel act as two general label-and-amount
        // slots whose meaning changes per branch below, while tvSupAccount always shows the
        // surplus amount.
        TextView tvRAccountLabel = helper.getView(R.id.tv_r_account_label);
        TextView tvAccountLabel = helper.getView(R.id.tv_account_label);
        TextView tvSupAccountLabel = helper.getView(R.id.tv_sup_account_label);
        TextView tvFreeLabel = helper.getView(R.id.tv_free_label);
        TextView tvFree = helper.getView(R.id.tv_free);
        TextView tvAccount = helper.getView(R.id.tv_account);
        TextView tvRemark = helper.getView(R.id.tv_remark);

        helper.setText(R.id.tv_account_date, item.getCreateDate());
        helper.setText(R.id.tv_account_cname, "操作人  " + item.getCustomerName());
        helper.setText(R.id.tv_account_id, item.getBillNo());
        helper.setText(R.id.tv_r_account, DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getReceivableAmount())));
        TextView tvSupAccount = helper.getView(R.id.tv_sup_account);
        TextView tvAccountType = helper.getView(R.id.tv_account_type);
        tvSupAccount.setText(DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getSurplusaAmount())));
        tvAccountType.setText(item.getBillType());
        // getSurplusColor is parsed for every record, so it must be a colour string that
        // Color.parseColor accepts.
        tvSupAccount.setTextColor(Color.parseColor(item.getSurplusColor()));
        tvRAccountLabel.setText(item.getShouldName());
        tvSupAccountLabel.setText(item.getSurplusName());

        // BaseViewHolder.setVisible makes the view INVISIBLE rather than GONE, so the arrow keeps
        // its space; it shows for any jumpType other than 0.
        helper.setVisible(R.id.iv_arrow, item.getJumpType() != 0);
        // An empty remark hides the remark view and clears its text, so a recycled row never shows
        // an earlier remark.
        String remark = getRemark(item);
        if(StringUtil.isEmpty(remark)){
            tvRemark.setText("");
            tvRemark.setVisibility(GONE);
        }else {
            tvRemark.setText(remark);
            tvRemark.setVisibility(VISIBLE);
        }
        // For jumpType 1 the free slot carries the main amount labelled with getRealName, and the
        // account slot carries a second figure chosen by bill type; the surplus row is hidden at
        // the end of this branch.
        if (item.getJumpType() == 1) {
            tvFree.setText(DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getAmount())));
            tvFreeLabel.setText(item.getRealName());
            tvFreeLabel.setVisibility(VISIBLE);
            tvFree.setVisibility(VISIBLE);
            //欠款单 显示余额
            if ("欠款单".equals(item.getBillType())) {
                tvFree.setTextColor(mContext.getResources().getColor(R.color.comm_text_color));
                if (StringUtil.isNotEmpty(item.getSurplusName())) {
                    // For debt bills the account slot repeats the surplus name and amount,
                    // coloured with the surplus colour; with no surplus name both views are hidden
                    // and cleared.
                    tvAccountLabel.setText(item.getSurplusName());
                    tvAccount.setText(DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getSurplusaAmount())));
                    tvAccountLabel.setVisibility(VISIBLE);
                    tvAccount.setVisibility(VISIBLE);
                } else {
                    tvAccountLabel.setVisibility(GONE);
                    tvAccount.setVisibility(GONE);
                    tvAccountLabel.setText("");
                    tvAccount.setText("");
                }
                tvAccount.setTextColor(Color.parseColor(item.getSurplusColor()));
                // setGone(id, true) means visible, so both the account and receivable rows show
                // for debt bills.
                helper.setGone(R.id.ll_account, true);
                helper.setGone(R.id.ll_r_account, true);
            } else {
                //其他单据
                if (StringUtil.isNotEmpty(item.getRealColor())) {
                    tvFree.setTextColor(Color.parseColor(item.getRealColor()));
                } else {
                    tvFree.setTextColor(mContext.getResources().getColor(R.color.comm_text_color));
                }
                // The account slot shows the free amount under getFreeLableName only when that
                // label exists.
                if (StringUtil.isNotEmpty(item.getFreeLableName())) {
                    tvAccountLabel.setText(item.getFreeLableName());
                    tvAccount.setText(DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getFreeAmount())));
                    tvAccountLabel.setVisibility(VISIBLE);
                    tvAccount.setVisibility(VISIBLE);
                } else {
                    tvAccountLabel.setVisibility(GONE);
                    tvAccount.setVisibility(GONE);
                    tvAccountLabel.setText("");
                    tvAccount.setText("");
                }
                //订金单 不显示口金额
                if ("订金单".equals(item.getBillType())) {
                    // setVisible false leaves the row INVISIBLE, so a deposit bill keeps the row's
                    // space but shows no amount.
                    helper.setVisible(R.id.ll_account, false);
                } else {
                    helper.setVisible(R.id.ll_account, true);
                }
                tvAccount.setTextColor(mContext.getResources().getColor(R.color.comm_text_color));
                // Outside debt bills the receivable row is removed.
                helper.setGone(R.id.ll_r_account, false);
            }
            // Both jumpType-1 cases remove the surplus row; debt bills already show the surplus in
            // the account slot.
            helper.setGone(R.id.ll_sup_account, false);
        }else {
            //其他
            if ("订货单".equals(item.getBillType())) {
                helper.setGone(R.id.ll_account, false);
                helper.setGone(R.id.ll_sup_account, false);
                tvFreeLabel.setVisibility(VISIBLE);
                tvFree.setVisibility(VISIBLE);
                tvFree.setText(DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getAmount())));
                tvFree.setTextColor(mContext.getResources().getColor(R.color.comm_text_color));
                tvFreeLabel.setText(item.getRealName());
            } else {
                // All other bills swap the slots: the account slot holds the main amount under
                // getRealName, and the free slot holds the free amount only when a free label
                // exists. All three rows are then shown.
                tvAccount.setTextColor(mContext.getResources().getColor(R.color.comm_text_color));
                tvAccount.setText(DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getAmount())));
                tvFree.setTextColor(mContext.getResources().getColor(R.color.comm_text_color));
                tvAccountLabel.setText(item.getRealName());
                tvAccountLabel.setVisibility(VISIBLE);
                tvAccount.setVisibility(VISIBLE);
                if (StringUtil.isNotEmpty(item.getFreeLableName())) {
                    tvFreeLabel.setText(item.getFreeLableName());
                    tvFree.setText(DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getFreeAmount())));
                    tvFreeLabel.setVisibility(VISIBLE);
                    tvFree.setVisibility(VISIBLE);
                } else {
                    tvFreeLabel.setVisibility(GONE);
                    tvFree.setVisibility(GONE);
                    tvFreeLabel.setText("");
                    tvFree.setText("");
                }
                helper.setGone(R.id.ll_r_account, true);
                helper.setGone(R.id.ll_sup_account, true);
                helper.setGone(R.id.ll_account, true);
            }
        }

        // Return and refund bills share one tag colour, receipt and deposit bills share another,
        // and any unlisted bill type gets color_e4e4e4.
        if ("欠款单".equals(item.getBillType())) {
            tvAccountType.setBackgroundColor(mContext.getResources().getColor(R.color.color_qk));
        } else if ("退货单".equals(item.getBillType()) || "退款单".equals(item.getBillType())) {
            tvAccountType.setBackgroundColor(mContext.getResources().getColor(R.color.color_tk_th));
        } else if ("收款单".equals(item.getBillType())
                || "订金单".equals(item.getBillType())) {
            tvAccountType.setBackgroundColor(mContext.getResources().getColor(R.color.color_sk));
        } else if ("销售单".equals(item.getBillType())) {
            tvAccountType.setBackgroundColor(mContext.getResources().getColor(R.color.color_xs));
        } else if ("订货单".equals(item.getBillType())) {
            tvAccountType.setBackgroundColor(mContext.getResources().getColor(R.color.color_dh));
        } else {
            tvAccountType.setBackgroundColor(mContext.getResources().getColor(R.color.color_e4e4e4));
        }

    }

    /**
     * Appends each non-empty part followed by ";". For jumpType 2 the order is send address, pay
     * remark, then remark: address "A", empty pay remark and remark "B" give "A;B;". Other
     * jumpTypes use only the remark. With nothing to add the result is "", which convert treats as
     * no remark.
     */
    String getRemark(CsrCustomerAccountSeqPageDTO item) {
        //jumpType 2：发货地址+收款备注+备注
        //其他：备注
        StringBuilder sb = new StringBuilder();
        if (item.getJumpType() == 2) {
            if (StringUtil.isNotEmpty(item.getSendAdress())) {
                sb.append(item.getSendAdress() + ";");
            }
            if (StringUtil.isNotEmpty(item.getPayRemark())) {
                sb.append(item.getPayRemark() + ";");
            }
            if (StringUtil.isNotEmpty(item.getRemark())) {
                sb.append(item.getRemark() + ";");
            }
        } else {
            if (StringUtil.isNotEmpty(item.getRemark())) {
                sb.append(item.getRemark() + ";");
            }
        }
        return sb.toString();

    }
}
