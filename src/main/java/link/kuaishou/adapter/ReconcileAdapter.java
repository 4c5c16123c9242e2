/*
 * Binds one customer reconciliation record per row of the statis_reconcile_item layout. Each row
 * shows the customer name, the last salesperson, the formatted account balance and the last order
 * date. The balance label picks which of two badges is visible.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.statis.CsrCustomerReconcileDTO;
import link.libcore.util.StringUtil;

// 对账adapter
public class ReconcileAdapter extends BaseQuickAdapter<CsrCustomerReconcileDTO, BaseViewHolder> {

    /**
     * The parameter is the row data list despite its name; the layout is always
     * statis_reconcile_item.
     */
    public ReconcileAdapter(List<CsrCustomerReconcileDTO> layoutResId) {
        super(R.layout.statis_reconcile_item, layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CsrCustomerReconcileDTO item) {
        helper.setText(R.id.tv_name,item.getCsrCustomerName());
        // The "最后开单销售员：" prefix is written even when the name is empty, so the row never shows
        // stale text from a recycled view.
        if(StringUtil.isNotEmpty(item.getLastSaleName())) {
            helper.setText(R.id.tv_category,"最后开单销售员：" + item.getLastSaleName());
        } else {
            helper.setText(R.id.tv_category,"最后开单销售员：");
        }
        // Constant.DEFAULT_DECIMAL_FORMAT formats the balance, so the getter must return a value
        // that the format accepts.
        helper.setText(R.id.tv_balance, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getAccountBalance()));
        if(StringUtil.isEmpty(item.getLastOrderDate())) {
            helper.setText(R.id.tv_data,"");
        } else {
            helper.setText(R.id.tv_data,item.getLastOrderDate());
        }
        // The label is dereferenced directly, so each item needs a non-null label. "欠" shows only
        // btm_qian, "余" shows only btm_yu, and any other value hides both.
        if(item.getAccountBalanceLabelName().equals("欠")) {
            helper.setVisible(R.id.btm_qian, true);
            helper.setVisible(R.id.btm_yu, false);
        } else if(item.getAccountBalanceLabelName().equals("余")) {
            helper.setVisible(R.id.btm_yu, true);
            helper.setVisible(R.id.btm_qian, false);
        } else {
            helper.setVisible(R.id.btm_qian, false);
            helper.setVisible(R.id.btm_yu, false);
        }
    }

}
