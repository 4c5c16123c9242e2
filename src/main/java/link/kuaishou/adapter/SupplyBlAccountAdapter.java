/*
 * Binds one row of a supplier account ledger: date, customer name, bill number, bill type, and the
 * due and remaining amounts, each parsed with StringUtil.doubleValueOf and formatted with
 * Constant.DEFAULT_DECIMAL_FORMAT. The item's jumpType picks the layout. A jumpType of 1 shows one
 * extra amount line whose contents depend on the bill type. Any other value shows both the due and
 * remaining blocks plus an optional free-amount line, and 0 also hides the arrow. getRemark builds
 * the remark text that convert shows or hides, and the bill type picks the type badge's background
 * color.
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

public class SupplyBlAccountAdapter extends BaseQuickAdapter<SupplyAccountSeqPageDTO, BaseViewHolder> {
    public SupplyBlAccountAdapter(List<SupplyAccountSeqPageDTO> data) {
        super(R.layout.cus_account_item, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, SupplyAccountSeqPageDTO item) {

        // Text, color and visibility of most of these views are set in both jumpType branches,
        // because a recycled holder still carries the previous row's values.
        TextView tvRAccountLabel = helper.getView(R.id.tv_r_account_label);
        //免费的属性
        TextView tvAccountLabel =  helper.getView(R.id.tv_account_label);
        //待抵项目
        TextView tvSupAccountLabel = helper.getView(R.id.tv_sup_account_label);
        TextView tvFree = helper.getView(R.id.tv_free_label);
        TextView tvFreeAmount = helper.getView(R.id.tv_free);
        TextView tvAccount = helper.getView(R.id.tv_account);
        TextView tvRemark = helper.getView(R.id.tv_remark);


        helper.setText(R.id.tv_account_date, item.getCreateDate());
        helper.setText(R.id.tv_account_cname, "操作人  "+item.getCustomerName());
        //账单号
        helper.setText(R.id.tv_account_id, item.getBillNo());
        //欠款
        helper.setText(R.id.tv_r_account, Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getReceivableAmount())));
        //待抵
        TextView tv_sup_account = helper.getView(R.id.tv_sup_account);
        TextView tv_account_type = helper.getView(R.id.tv_account_type);
        tv_sup_account.setText( Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getSurplusaAmount())));
        tv_account_type.setText(item.getBillType());
        // getSurplusColor must hold a string Color.parseColor accepts, such as "#FF0000"; the
        // remaining amount is drawn in that color.
        tv_sup_account.setTextColor(Color.parseColor(item.getSurplusColor()));
        tvRAccountLabel.setText(item.getShouldName());
        tvSupAccountLabel.setText(item.getSurplusName());
        // The arrow shows for every nonzero jumpType.
        helper.setVisible(R.id.iv_arrow,item.getJumpType()!=0);
        //备注
        String remark = getRemark(item);
        // An empty remark hides the view and also clears its text, so a reused holder does not
        // keep old text.
        if(StringUtil.isEmpty(remark)){
            tvRemark.setText("");
            tvRemark.setVisibility(View.GONE);
        }else{
            tvRemark.setText(remark);
            tvRemark.setVisibility(View.VISIBLE);
        }
        // With jumpType 1, the free line shows the real name and amount. For "欠款单" the account
        // line shows the surplus label and amount and the due block stays. For any other type it
        // shows the free label and amount and the due block is removed. The surplus block is gone
        // in both cases.
        if(item.getJumpType()==1){
            tvFreeAmount.setText( Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getAmount())));
            tvFree.setText(item.getRealName());
            tvFree.setVisibility(View.VISIBLE);
            tvFreeAmount.setVisibility(View.VISIBLE);
            if("欠款单".equals(item.getBillType())){
                tvFreeAmount.setTextColor(mContext.getResources().getColor(R.color.comm_text_color));
                if(StringUtil.isNotEmpty(item.getSurplusName())){
                    tvAccountLabel.setText(item.getSurplusName());
                    tvAccount.setText( Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getSurplusaAmount())));
                    tvAccountLabel.setVisibility(View.VISIBLE);
                    tvAccount.setVisibility(View.VISIBLE);
                }else{
                    tvAccountLabel.setVisibility(View.GONE);
                    tvAccount.setVisibility(View.GONE);
                    tvAccountLabel.setText("");
                    tvAccount.setText("");
                }
                tvAccount.setTextColor(Color.parseColor(item.getSurplusColor()));
                // setGone with true makes the view visible and with false makes it gone, so here
                // the due block stays.
                helper.setGone(R.id.ll_r_account,true);

            }else{
                // A blank real color falls back to the common text color instead of being passed
                // to parseColor.
                if(StringUtil.isNotEmpty(item.getRealColor())){
                    tvFreeAmount.setTextColor(Color.parseColor(item.getRealColor()));
                }else{
                    tvFreeAmount.setTextColor(mContext.getResources().getColor(R.color.comm_text_color));
                }
                if(StringUtil.isNotEmpty(item.getFreeLableName())){
                    tvAccountLabel.setText(item.getFreeLableName());
                    tvAccount.setText( Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getFreeAmount())));
                    tvAccountLabel.setVisibility(View.VISIBLE);
                    tvAccount.setVisibility(View.VISIBLE);
                }else{
                    tvAccountLabel.setVisibility(View.GONE);
                    tvAccount.setVisibility(View.GONE);
                    tvAccountLabel.setText("");
                    tvAccount.setText("");
                }
                tvAccount.setTextColor(mContext.getResources().getColor(R.color.comm_text_color));
                helper.setGone(R.id.ll_r_account,false);
            }
            helper.setGone(R.id.ll_sup_account,false);
        }else{
            // Any jumpType other than 1, including 0 and 2, shows the real name and amount on the
            // account line. The free line appears only when a free label exists, and both the due
            // and surplus blocks are shown.
            tvAccount.setTextColor(mContext.getResources().getColor(R.color.comm_text_color));
            tvAccount.setText( Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getAmount())));
            tvFreeAmount.setTextColor(mContext.getResources().getColor(R.color.comm_text_color));
            tvAccountLabel.setText(item.getRealName());
            tvAccountLabel.setVisibility(View.VISIBLE);
            tvAccount.setVisibility(View.VISIBLE);
            if(StringUtil.isNotEmpty(item.getFreeLableName())){
                tvFree.setText(item.getFreeLableName());
                tvFreeAmount.setText( Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getFreeAmount())));
                tvFree.setVisibility(View.VISIBLE);
                tvFreeAmount.setVisibility(View.VISIBLE);
            }else{
                tvFree.setVisibility(View.GONE);
                tvFreeAmount.setVisibility(View.GONE);
                tvFree.setText("");
                tvFreeAmount.setText("");
            }
            //兩個都顯示
            helper.setGone(R.id.ll_r_account,true);
            helper.setGone(R.id.ll_sup_account,true);


        }
        // The badge color is chosen by exact bill type text; "退货单" and "退款单" share one color, and
        // a null or unlisted type gets color_e4e4e4, since equals is called on the literal.
        if("欠款单".equals(item.getBillType())){
            tv_account_type.setBackgroundColor(mContext.getResources().getColor(R.color.color_qk));
        }else if("退货单".equals(item.getBillType())||"退款单".equals(item.getBillType())){
            tv_account_type.setBackgroundColor(mContext.getResources().getColor(R.color.color_tk_th));
        }else if("付款单".equals(item.getBillType())){
            tv_account_type.setBackgroundColor(mContext.getResources().getColor(R.color.color_sk));
        }else if("采购单".equals(item.getBillType())){
            tv_account_type.setBackgroundColor(mContext.getResources().getColor(R.color.color_xs));
        }else{
            tv_account_type.setBackgroundColor(mContext.getResources().getColor(R.color.color_e4e4e4));
        }

    }


    /**
     * 获取备注
     */
    String getRemark(SupplyAccountSeqPageDTO item) {
        StringBuilder sb = new StringBuilder();
        // jumpType 2 joins send address, pay remark and remark in that order, each non-empty part
        // followed by ";". For example, address "A" with remark "B" gives "A;B;", while other
        // types use only the remark and give "B;". An item with nothing set yields "", which
        // convert treats as no remark.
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
        } else {
            if (StringUtil.isNotEmpty(item.getRemark())) {
                sb.append(item.getRemark()).append(";");
            }
        }
        return sb.toString();
    }


}
