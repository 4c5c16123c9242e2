/*
 * Lists customer bill entries with the date and a quantity coloured by sign. The pre flag adds a
 * "未转" prefix to non-negative quantities.
 */
package link.kuaishou.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.CsrCustomerBillDTO;
import link.libcore.AppHolder;

public class SalesItemAdapter extends BaseQuickAdapter<CsrCustomerBillDTO, BaseViewHolder> {
    private final int mRed = AppHolder.getApplicationContext().getResources().getColor(R.color.red);
    private final int mGreen = AppHolder.getApplicationContext().getResources().getColor(R.color.green);
    /**
     * Read on every bind, so the host must refresh rows after calling setPre.
     */
    boolean isPre;

    public void setPre(boolean pre) {
        isPre = pre;
    }

    public SalesItemAdapter(List<CsrCustomerBillDTO> layoutResId) {
        super(R.layout.sales_item, layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CsrCustomerBillDTO item) {
        helper.setText(R.id.tv_time,item.getBillDate());
        TextView tv = helper.getView(R.id.tv_item_num);
        // Negative quantities keep their sign after the "退" prefix and are drawn in green. For
        // example, -3 shows "退-3".
        if(item.getQty() < 0 ) {
            tv.setText("退" + item.getQty());
            tv.setTextColor(mGreen);
        } else {
            // Zero and positive quantities are red, with "未转 " prepended in pre mode. For example,
            // 5 shows "未转 5".
            if(isPre) {
                tv.setText("未转 " + item.getQty());
            } else {
                tv.setText(item.getQty() + "");
            }

            tv.setTextColor(mRed);
        }

    }
}
