/*
 * Shows one row per supplier account entry: date, operator, bill number, bill type, and amounts
 * with their labels. The layout of the amount rows depends on getJumpType. Type 1 shows the real
 * amount in the free slot and either the surplus or the free amount in the account slot. Other
 * types show the real amount in the account slot with an optional free amount. getRemark builds
 * the remark line, and the bill type picks the background colour of the type badge.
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

public class SupplyAccountAdapter extends BaseQuickAdapter<SupplyAccountSeqPageDTO, BaseViewHolder> {

    public SupplyAccountAdapter(List<SupplyAccountSeqPageDTO> data) {
        super(R.layout.cus_account_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SupplyAccountSeqPageDTO item) {
        TextView tv_r_account_label= helper.getView(R.id.tv_r_account_label);
        TextView tv_account_label= helper.getView(R.id.tv_account_label);
        TextView tv_sup_account_label= helper.getView(R.id.tv_sup_account_label);
        TextView tv_free_label= helper.getView(R.id.tv_free_label);
        TextView tv_free= helper.getView(R.id.tv_free);
        TextView tv_account= helper.getView(R.id.tv_account);
        TextView tv_remark= helper.getView(R.id.tv_remark);

        helper.setText(R.id.tv_account_date,item.getCreateDate());
        helper.setText(R.id.tv_account_cname,"操作人  "+item.getCustomerName());
        helper.setText(R.id.tv_account_id,item.getBillNo());
        // Amount strings go through StringUtil.doubleValueOf and are then formatted with the
        // shared decimal format.
        helper.setText(R.id.tv_r_account, Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getReceivableAmount())));
        TextView tv_sup_account= helper.getView(R.id.tv_sup_account);
        TextView tv_account_type= helper.getView(R.id.tv_account_type);

        tv_sup_account.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getSurplusaAmount())));
        tv_account_type.setText(item.getBillType());
        // getSurplusColor must hold a colour string that Color.parseColor accepts, such as
        // #RRGGBB, or binding throws.
        tv_sup_account.setTextColor(Color.parseColor(item.getSurplusColor()));

        tv_r_account_label.setText(item.getShouldName());
        tv_sup_account_label.setText(item.getSurplusName());

        // The arrow shows for any jump type other than 0. When hidden, setVisible keeps its space.
        helper.setVisible(R.id.iv_arrow,item.getJumpType()!=0);

        String remark=getRemark(item);
        // An empty remark hides the view and clears its text, so a recycled row does not keep the
        // previous remark.
        if(StringUtil.isEmpty(remark)){
            tv_remark.setText("");
            tv_remark.setVisibility(View.GONE);
        }else{
            tv_remark.setText(remark);
            tv_remark.setVisibility(View.VISIBLE);
        }

        // Every branch below sets both the text and the visibility of the free and account views,
        // because recycled rows may carry values from another entry.
        if(item.getJumpType()==1){
            tv_free.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getAmount())));
            tv_free_label.setText(item.getRealName());
            tv_free_label.setVisibility(View.VISIBLE);
            tv_free.setVisibility(View.VISIBLE);

            // For a 欠款单 with jump type 1, the second amount is the surplus, drawn in the surplus
            // colour, and the receivable block stays visible.
            if ("欠款单".equals(item.getBillType())) {
                tv_free.setTextColor(mContext.getResources().getColor(R.color.comm_text_color));

                if(StringUtil.isNotEmpty(item.getSurplusName())){
                    tv_account_label.setText(item.getSurplusName());
                    tv_account.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getSurplusaAmount())));
                    tv_account_label.setVisibility(View.VISIBLE);
                    tv_account.setVisibility(View.VISIBLE);
                }else{
                    tv_account_label.setVisibility(View.GONE);
                    tv_account.setVisibility(View.GONE);
                    tv_account_label.setText("");
                    tv_account.setText("");
                }
                tv_account.setTextColor(Color.parseColor(item.getSurplusColor()));
                // setGone with true shows the view; false sets it to GONE.
                helper.setGone(R.id.ll_r_account,true);
            } else {
                // Other bill types use the real-amount colour when one is given, falling back to
                // the common text colour. Their second amount is the free amount, and the
                // receivable block is hidden.
                if(StringUtil.isNotEmpty(item.getRealColor())){
                    tv_free.setTextColor(Color.parseColor(item.getRealColor()));
                }else{
                    tv_free.setTextColor(mContext.getResources().getColor(R.color.comm_text_color));
                }

                if(StringUtil.isNotEmpty(item.getFreeLableName())){
                    tv_account_label.setText(item.getFreeLableName());
                    tv_account.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getFreeAmount())));
                    tv_account_label.setVisibility(View.VISIBLE);
                    tv_account.setVisibility(View.VISIBLE);
                }else{
                    tv_account_label.setVisibility(View.GONE);
                    tv_account.setVisibility(View.GONE);
                    tv_account_label.setText("");
                    tv_account.setText("");
                }
                tv_account.setTextColor(mContext.getResources().getColor(R.color.comm_text_color));
                helper.setGone(R.id.ll_r_account,false);
            }

            // The surplus block is hidden for every jump type 1 entry, whatever the bill type.
            helper.setGone(R.id.ll_sup_account,false);
        }else{
            // For jump types other than 1, the real amount takes the account slot and the free
            // amount appears only when it has a label. Both the receivable and surplus blocks are
            // shown.
            tv_account.setTextColor(mContext.getResources().getColor(R.color.comm_text_color));
            tv_account.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getAmount())));
            tv_free.setTextColor(mContext.getResources().getColor(R.color.comm_text_color));
            tv_account_label.setText(item.getRealName());
            tv_account_label.setVisibility(View.VISIBLE);
            tv_account.setVisibility(View.VISIBLE);

            if(StringUtil.isNotEmpty(item.getFreeLableName())){
                tv_free_label.setText(item.getFreeLableName());
                tv_free.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getFreeAmount())));
                tv_free_label.setVisibility(View.VISIBLE);
                tv_free.setVisibility(View.VISIBLE);
            }else{
                tv_free_label.setVisibility(View.GONE);
                tv_free.setVisibility(View.GONE);
                tv_free_label.setText("");
                tv_free.setText("");
            }
            helper.setGone(R.id.ll_r_account,true);
            helper.setGone(R.id.ll_sup_account,true);
        }

        // Badge colour by bill type: 退货单 and 退款单 share one colour, and any type not listed gets
        // the color_e4e4e4 fallback.
        if ("欠款单".equals(item.getBillType())) {
            tv_account_type.setBackgroundColor(mContext.getResources().getColor(R.color.color_qk));
        } else if ("退货单".equals(item.getBillType())||"退款单".equals(item.getBillType())) {
            tv_account_type.setBackgroundColor(mContext.getResources().getColor(R.color.color_tk_th));
        } else if ("付款单".equals(item.getBillType()) ) {
            tv_account_type.setBackgroundColor(mContext.getResources().getColor(R.color.color_sk));
        } else if ("采购单".equals(item.getBillType()) ) {
            tv_account_type.setBackgroundColor(mContext.getResources().getColor(R.color.color_xs));
        } else {
            tv_account_type.setBackgroundColor(mContext.getResources().getColor(R.color.color_e4e4e4));
        }
    }

    /**
     * Joins the non-empty remark parts, each followed by ";". Jump type 2 adds the send address,
     * payment remark and remark in that order, so address "A" and remark "B" give "A;B;". Other
     * types use only the remark. With nothing filled in, the result is empty and the remark view
     * is hidden.
     */
    String getRemark(SupplyAccountSeqPageDTO item) {
        StringBuilder sb = new StringBuilder();
        if (item.getJumpType() == 2) {
            if (StringUtil.isNotEmpty(item.getSendAdress())) {
                sb.append(item.getSendAdress()).append(";");
            }
            if (StringUtil.isNotEmpty(item.getPayRemark())) {
                sb.append(item.getPayRemark()).append(";");
            }
            if (StringUtil.isNotEmpty(item.getRemark())) {
                sb.append(item.getRemark()).append(";");
            }
        } else{
            if (StringUtil.isNotEmpty(item.getRemark())) {
                sb.append(item.getRemark()).append(";");
            }
        }
        return sb.toString();
    }
}
