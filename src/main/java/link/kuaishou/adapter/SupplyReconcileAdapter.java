/*
 * Binds supplier reconciliation rows. Each shows the supplier name, the balance formatted by
 * Constant.DEFAULT_DECIMAL_FORMAT, the last purchase date or a fallback message, and at most one
 * of two badges chosen by the balance label. The category view is hidden for these rows.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.statis.CsrCustomerReconcileDTO;
import link.libcore.util.StringUtil;

/*
 * 对账列表
 * */
public class SupplyReconcileAdapter extends BaseQuickAdapter<CsrCustomerReconcileDTO, BaseViewHolder> {

    public SupplyReconcileAdapter(List<CsrCustomerReconcileDTO> data) {
        super(R.layout.statis_reconcile_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CsrCustomerReconcileDTO item) {
        holder.setText(R.id.tv_name, item.getSupplyName());
        holder.setGone(R.id.tv_category, false);
        holder.setText(R.id.tv_balance, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getAccountBalance()));

        // An empty date shows a message saying goods were never taken from this supplier.
        if (StringUtil.isEmpty(item.getLastPurchaseDate())) {
            holder.setText(R.id.tv_data, "未在该供应商拿过货");
        } else {
            holder.setText(R.id.tv_data, item.getLastPurchaseDate());
        }
        // Label "欠" shows the owed badge, "余" shows the surplus badge, and any other label hides
        // both. Both badges are set on every branch so recycled rows keep no stale badge. The
        // label must be non-null because equals is called on it.
        if (item.getAccountBalanceLabelName().equals("欠")) {
            holder.setVisible(R.id.btm_qian, true);
            holder.setVisible(R.id.btm_yu, false);
        } else if (item.getAccountBalanceLabelName().equals("余")) {
            holder.setVisible(R.id.btm_yu, true);
            holder.setVisible(R.id.btm_qian, false);
        } else {
            holder.setVisible(R.id.btm_qian, false);
            holder.setVisible(R.id.btm_yu, false);
        }
    }
}
