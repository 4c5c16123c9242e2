/*
 * Binds supplier account ledger entries, one per row: date, operator, bill number, receivable and
 * surplus amounts, bill type with a coloured badge, and an optional remark. jumpType picks the
 * layout: 0 hides the arrow, 1 puts the amount in the free slot and varies the rest by bill type,
 * and any other value puts the amount in the account slot and the free amount in the free slot.
 * The branches reset the text and visibility of the optional views they touch, because rows are
 * recycled and would otherwise keep the previous entry's state. getRemark builds the remark text
 * that convert then shows or hides.
 */
package link.kuaishou.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.procurement.SupplyAccountSeqPageDTO;
import link.libcore.util.StringUtil;

public class TechAccountAdapter extends BaseQuickAdapter<SupplyAccountSeqPageDTO, BaseViewHolder> {


    public TechAccountAdapter(List<SupplyAccountSeqPageDTO> datas) {
        super(R.layout.cus_account_item, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, SupplyAccountSeqPageDTO item) {

        TextView tvRAccount_label = helper.getView(R.id.tv_r_account_label);
        TextView tvAccount_label = helper.getView(R.id.tv_account_label);
        TextView tvSupAccount_label = helper.getView(R.id.tv_sup_account_label);
        TextView tvFree_label = helper.getView(R.id.tv_free_label);
        TextView tvFree = helper.getView(R.id.tv_free);
        TextView tvAccount = helper.getView(R.id.tv_account);
        TextView tvRemark = helper.getView(R.id.tv_remark);

        // Amounts arrive as strings, are turned into doubles by StringUtil.doubleValueOf and
        // formatted with the shared Constant.DEFAULT_DECIMAL_FORMAT, as every amount below is.
        helper.setText(R.id.tv_account_date, item.getCreateDate())
                .setText(R.id.tv_account_cname, "操作人  " + item.getCustomerName())
                .setText(R.id.tv_account_id, item.getBillNo())
                .setText(R.id.tv_r_account, Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getReceivableAmount())
                ));
        TextView tvSupAccount = helper.getView(R.id.tv_sup_account);
        TextView tvAccountType = helper.getView(R.id.tv_account_type);


        tvSupAccount.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getSurplusaAmount()
        )));
        tvAccountType.setText(item.getBillType());
        // surplusColor must be a colour string Color.parseColor accepts, such as "#FF0000"; any
        // other value, null included, makes it throw.
        tvSupAccount.setTextColor(Color.parseColor(item.getSurplusColor()));

        tvRAccount_label.setText(item.getShouldName());
        tvSupAccount_label.setText(item.getSurplusName());

        // The arrow is shown for any jumpType other than 0.
        helper.setVisible(R.id.iv_arrow, item.getJumpType() == 0 ? false : true);

        String remark = getRemark(item);
        if (StringUtil.isEmpty(remark)) {
            tvRemark.setText("");
            tvRemark.setVisibility(View.GONE);
        } else {
            tvRemark.setText(remark);
            tvRemark.setVisibility(View.VISIBLE);
        }

        // For jumpType 1 the amount goes in the free slot labelled realName, and the
        // supplier-account row is hidden further down.
        if (item.getJumpType() == 1) {
            tvFree.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getAmount())));
            tvFree_label.setText(item.getRealName());
            tvFree_label.setVisibility(View.VISIBLE);
            tvFree.setVisibility(View.VISIBLE);
            // For "欠款单" bills the account slot shows the surplus amount under surplusName,
            // coloured by surplusColor, and the receivable row is shown; setGone with true makes a
            // view visible and with false makes it gone.
            if ("欠款单".equals(item.getBillType())) {
                tvFree.setTextColor(mContext.getResources().getColor(R.color.comm_text_color));
                if (StringUtil.isNotEmpty(item.getSurplusName())) {
                    tvAccount_label.setText(item.getSurplusName());
                    tvAccount.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getSurplusaAmount())
                    ));
                    tvAccount_label.setVisibility(View.VISIBLE);
                    tvAccount.setVisibility(View.VISIBLE);
                } else {
                    tvAccount_label.setVisibility(View.GONE);
                    tvAccount.setVisibility(View.GONE);
                    tvAccount_label.setText("");
                    tvAccount.setText("");
                }

                tvAccount.setTextColor(Color.parseColor(item.getSurplusColor()));
                helper.setGone(R.id.ll_r_account, true);
            } else {
                // Other bill types colour the amount by realColor when given, show freeAmount
                // under freeLableName in the account slot, and hide the receivable row.
                if (StringUtil.isNotEmpty(item.getRealColor())) {
                    tvFree.setTextColor(Color.parseColor(item.getRealColor()));
                } else {
                    tvFree.setTextColor(mContext.getResources().getColor(R.color.comm_text_color));
                }
                if (StringUtil.isNotEmpty(item.getFreeLableName())) {
                    tvAccount_label.setText(item.getFreeLableName());
                    tvAccount.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getFreeAmount())));
                    tvAccount_label.setVisibility(View.VISIBLE);
                    tvAccount.setVisibility(View.VISIBLE);
                } else {
                    tvAccount_label.setVisibility(View.GONE);
                    tvAccount.setVisibility(View.GONE);
                    tvAccount_label.setText("");
                    tvAccount.setText("");
                }
                tvAccount.setTextColor(mContext.getResources().getColor(R.color.comm_text_color));


                helper.setGone(R.id.ll_r_account, false);
            }

            helper.setGone(R.id.ll_sup_account, false);
        } else {
            tvAccount.setTextColor(mContext.getResources().getColor(R.color.comm_text_color));
            tvAccount.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getAmount())
            ));

            tvFree.setTextColor(mContext.getResources().getColor(R.color.comm_text_color));
            tvAccount_label.setText(item.getRealName());

            tvAccount_label.setVisibility(View.VISIBLE);
            tvAccount.setVisibility(View.VISIBLE);
            if (StringUtil.isNotEmpty(item.getFreeLableName())) {
                tvFree_label.setText(item.getFreeLableName());
                tvFree.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getFreeAmount())));
                tvFree_label.setVisibility(View.VISIBLE);
                tvFree.setVisibility(View.VISIBLE);
            } else {
                tvFree_label.setVisibility(View.GONE);
                tvFree.setVisibility(View.GONE);
                tvFree_label.setText("");
                tvFree.setText("");
            }


            helper.setGone(R.id.ll_r_account, true);
            helper.setGone(R.id.ll_sup_account, true);
        }

        // The badge colour is chosen by exact bill type text; return and refund bills share one
        // colour, and unmatched types fall back to color_e4e4e4.
        if ("欠款单".equals(item.getBillType())) {
            tvAccountType.setBackgroundColor(mContext.getResources().getColor(R.color.color_qk));
        } else if ("退货单".equals(item.getBillType()) || "退款单".equals(item.getBillType())) {
            tvAccountType.setBackgroundColor(mContext.getResources().getColor(R.color.color_tk_th));
        } else if ("付款单".equals(item.getBillType())) {
            tvAccountType.setBackgroundColor(mContext.getResources().getColor(R.color.color_sk));
        } else if ("加工单".equals(item.getBillType())) {
            tvAccountType.setBackgroundColor(mContext.getResources().getColor(R.color.color_xs));
        } else {
            tvAccountType.setBackgroundColor(mContext.getResources().getColor(R.color.color_e4e4e4));
        }
    }

    /**
     * For jumpType 2 joins the send address, payment remark and remark, each non-empty part
     * followed by ";", so address "A" and remark "B" give "A;B;"; other types use only remark, and
     * an empty result hides the remark view in convert.
     */
    String getRemark(SupplyAccountSeqPageDTO item) {
        StringBuilder sb = new StringBuilder();
        if (item.getJumpType() == 2) {
            if (StringUtil.isNotEmpty(item.getSendAdress())) {
                sb.append(item.getSendAdress());
                sb.append(";");
            }
            if (StringUtil.isNotEmpty(item.getPayRemark())) {
                sb.append(item.getPayRemark());
                sb.append(";");
            }
            if (StringUtil.isNotEmpty(item.getRemark())) {
                sb.append(item.getRemark());
                sb.append(";");
            }
        } else {
            if (StringUtil.isNotEmpty(item.getRemark())) {
                sb.append(item.getRemark());
                sb.append(";");
            }
        }
        return sb.toString();
    }
}
