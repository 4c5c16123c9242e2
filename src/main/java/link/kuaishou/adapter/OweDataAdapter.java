/*
 * Binds outstanding-balance records into owe_data_item rows. Each row shows the amount in the
 * shared decimal format, the counterparty and operator after fixed label prefixes, the bill date
 * and the bill number. When the adapter's type is 1, the bill-type tag is shown and its background
 * is tinted by matching the bill-type text against fixed names. Any other type hides the tag.
 * convert reads type on every bind, so setType must be called before binding or be followed by a
 * refresh.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.statis.OweReturnPageDTO;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;

public class OweDataAdapter extends BaseQuickAdapter<OweReturnPageDTO, BaseViewHolder> {

    /**
     * Colours are resolved once per adapter instance from the application context, so AppHolder
     * must already hold a context when the adapter is created.
     */
    private final int mXsdcolor = AppHolder.getApplicationContext().getResources().getColor(R.color.color_xsd);
    private final int mSkdcolor = AppHolder.getApplicationContext().getResources().getColor(R.color.color_skd);
    private final int mZxzccolor = AppHolder.getApplicationContext().getResources().getColor(R.color.color_zxzc);
    private final int mZxsrcolor = AppHolder.getApplicationContext().getResources().getColor(R.color.color_zxsr);
    private final int mCgdColor = AppHolder.getApplicationContext().getResources().getColor(R.color.color_cgd);
    private final int mGysfkColor = AppHolder.getApplicationContext().getResources().getColor(R.color.color_fgysk);
    private final int mOthercolor = AppHolder.getApplicationContext().getResources().getColor(R.color.color_other);
    /**
     * The default of 0 hides the type tag; changing it does not rebind rows that are already
     * shown.
     */
    int type;

    public void setType(int type) {
        this.type = type;
    }

    public OweDataAdapter(List<OweReturnPageDTO> data) {
        super(R.layout.owe_data_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holde, OweReturnPageDTO item) {
        holde.setText(R.id.tv_order_price, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getAmount()));

        // An empty name still sets the bare prefix, so a recycled row never keeps the previous
        // item's name.
        if (StringUtil.isNotEmpty(item.getCsrCustomerName()))
            holde.setText(R.id.tv_order_jyf, "交易方：" + item.getCsrCustomerName());
        else
            holde.setText(R.id.tv_order_jyf, "交易方：");

        if (StringUtil.isNotEmpty(item.getCustomerName()))
            holde.setText(R.id.tv_order_czr, "操作人：" + item.getCustomerName());
        else
            holde.setText(R.id.tv_order_czr, "操作人：");

        holde.setText(R.id.tv_order_date, item.getBillDate());
        holde.setText(R.id.tv_order_no, item.getBillNo());
        TextView type_tv = holde.getView(R.id.tv_order_name);
        if (type == 1) {
            type_tv.setVisibility(View.VISIBLE);
            type_tv.setText(item.getBillType());
            // Matching uses the exact bill-type text, and any name not listed gets mOthercolor.
            // The receipt bill and the supplier refund bill share mSkdcolor.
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
        } else type_tv.setVisibility(View.GONE);


    }
}
