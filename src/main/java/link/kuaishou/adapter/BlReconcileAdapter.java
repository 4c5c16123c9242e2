/*
 * Binds fabric supplier reconciliation rows: supplier name, formatted account balance, last
 * purchase date, and at most one of two badges, picked from the balance label. The category view
 * of the layout is removed on every row.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.statis.factory.SupplyBlReconcilePageDTO;
import link.libcore.util.StringUtil;

public class BlReconcileAdapter extends BaseQuickAdapter<SupplyBlReconcilePageDTO, BaseViewHolder> {

    public BlReconcileAdapter(List<SupplyBlReconcilePageDTO> data) {
        super(R.layout.statis_reconcile_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SupplyBlReconcilePageDTO item) {

        helper.setText(R.id.tv_name,item.getSupplyBlName());
        helper.setGone(R.id.tv_category,false);
        // The balance is formatted with the shared DEFAULT_DECIMAL_FORMAT from Constant.
        helper.setText(R.id.tv_balance, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getAccountBalance()));

        // An empty date is replaced by a message saying no goods have been taken from this fabric
        // supplier.
        if (StringUtil.isEmpty(item.getLastPurchaseDate())){
            helper.setText(R.id.tv_data,"未在该布料商拿过货");
        }else{
            helper.setText(R.id.tv_data,item.getLastPurchaseDate());
        }

        // The label 欠 (owed) shows btm_qian, 余 (credit) shows btm_yu, and any other label hides
        // both. Every branch sets both badges, so a recycled row keeps none of its previous state.
        // The label must be non-null, since equals is called on it.
        if (item.getAccountBalanceLabelName().equals("欠")){
            helper.setVisible(R.id.btm_qian,true);
            helper.setVisible(R.id.btm_yu,false);
        }else if(item.getAccountBalanceLabelName().equals("余")){
            helper.setVisible(R.id.btm_yu,true);
            helper.setVisible(R.id.btm_qian,false);
        }else {
            helper.setVisible(R.id.btm_qian,false);
            helper.setVisible(R.id.btm_yu,false);
        }

    }
}
