/*
 * Binds reconciliation records into pay_collect_item rows. Each row shows a bill-type tag, a
 * signed amount, the counterparty and operator after label prefixes, the creation date and the
 * bill number. Unlike OweDataAdapter, the tag is always shown. Its colour is chosen by exact match
 * on the bill-type text from a wider set of names that also includes order bills and deposit
 * bills.
 */
package link.kuaishou.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.statis.ReconcileSeqPageDTO;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;

public class PayCollectAdapter extends BaseQuickAdapter<ReconcileSeqPageDTO, BaseViewHolder> {

    /**
     * Resolved once per instance from the application context, which AppHolder must already hold.
     */
    private final int mXsdcolor = AppHolder.getApplicationContext().getResources().getColor(R.color.color_xsd);
    private final int mSkdcolor = AppHolder.getApplicationContext().getResources().getColor(R.color.color_skd);
    private final int mZxzccolor = AppHolder.getApplicationContext().getResources().getColor(R.color.color_zxzc);
    private final int mZxsrcolor = AppHolder.getApplicationContext().getResources().getColor(R.color.color_zxsr);
    private final int mCgdColor = AppHolder.getApplicationContext().getResources().getColor(R.color.color_cgd);
    private final int mGysfkColor = AppHolder.getApplicationContext().getResources().getColor(R.color.color_fgysk);
    private final int mDhColor = AppHolder.getApplicationContext().getResources().getColor(R.color.color_dh);
    private final int mOthercolor = AppHolder.getApplicationContext().getResources().getColor(R.color.color_other);

    public PayCollectAdapter(List<ReconcileSeqPageDTO> data) {
        super(R.layout.pay_collect_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holde, ReconcileSeqPageDTO item) {
        TextView type_tv = holde.getView(R.id.tv_order_name);
        type_tv.setText(item.getBillType());
        // For example, 12.5 gets an explicit "+" before the formatted value, while 0 and -8 are
        // formatted unchanged, so negative values keep only the sign produced by the format.
        if(item.getAmount().doubleValue()>0){
            holde.setText(R.id.tv_order_price,"+"+Constant.DEFAULT_DECIMAL_FORMAT.format(item.getAmount()));
        }else {
            holde.setText(R.id.tv_order_price, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getAmount()));
        }

        // An empty name still sets the bare prefix, so a recycled row does not keep the previous
        // name.
        if (StringUtil.isNotEmpty(item.getCsrCustomerName()))
            holde.setText(R.id.tv_order_jyf, "交易方：" + item.getCsrCustomerName());
        else
            holde.setText(R.id.tv_order_jyf, "交易方：");

        if (StringUtil.isNotEmpty(item.getCustomerName()))
            holde.setText(R.id.tv_order_czr, "操作人：" + item.getCustomerName());
        else
            holde.setText(R.id.tv_order_czr, "操作人：");

        holde.setText(R.id.tv_order_date, item.getCreateDate());
        holde.setText(R.id.tv_order_no, item.getBillNo());
        // The receipt, deposit and supplier refund bills share mSkdcolor, and any name not listed
        // falls back to mOthercolor.
        switch (item.getBillType()) {
            case "收款单":
                type_tv.setBackgroundColor(mSkdcolor);
                break;
            case "采购单":
                type_tv.setBackgroundColor(mCgdColor);
                break;
            case "销售单":
                type_tv.setBackgroundColor(mXsdcolor);
                break;
            case "订货单":
                type_tv.setBackgroundColor(mDhColor);
                break;
            case "订金单":
                type_tv.setBackgroundColor(mSkdcolor);
                break;
            case "杂项收入":
                type_tv.setBackgroundColor(mZxsrcolor);
                break;
            case "杂项支出":
                type_tv.setBackgroundColor(mZxzccolor);
                break;
            case "付供应商款单":
                type_tv.setBackgroundColor(mGysfkColor);
                break;
            case "供应商退款单":
                type_tv.setBackgroundColor(mSkdcolor);
                break;
            default:
                type_tv.setBackgroundColor(mOthercolor);
                break;
        }
    }
}
