/*
 * Fills one row per factory reconciliation record with the factory name, the formatted account
 * balance and the last processing date. It also picks which of two balance badges to show from the
 * record's label text.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.statis.factory.TechFactoryReconcilePageDTO;
import link.libcore.util.StringUtil;

public class TechReconcileAdapter extends BaseQuickAdapter<TechFactoryReconcilePageDTO,BaseViewHolder> {
    public TechReconcileAdapter(List<TechFactoryReconcilePageDTO> data) {
        super(R.layout.statis_reconcile_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TechFactoryReconcilePageDTO item) {
        helper.setText(R.id.tv_name, item.getFactoryName());
        // tv_category is hidden on every row, so the shared item layout shows no category line
        // here.
        helper.setGone(R.id.tv_category,false);
        helper.setText(R.id.tv_balance, Constant.DEFAULT_DECIMAL_FORMAT.format(item.getAccountBalance()));
        // An empty last date means there is no processing history, so a fixed message replaces the
        // date.
        if (StringUtil.isEmpty(item.getLastDate())){
            helper.setText(R.id.tv_data,"未在该工艺厂加工过");
        }else {
            helper.setText(R.id.tv_data,item.getLastDate());
        }
        // The label "欠" shows only btm_qian, "余" shows only btm_yu, and any other label hides both
        // badges. Each branch sets both views, so a recycled row never keeps the badge from its
        // previous item.
        if (item.getAccountBalanceLabelName().equals("欠")){
            helper.setVisible(R.id.btm_qian,true);
            helper.setVisible(R.id.btm_yu,false);
        }else if (item.getAccountBalanceLabelName().equals("余")){
            helper.setVisible(R.id.btm_yu,true);
            helper.setVisible(R.id.btm_qian,false);
        }else {
            helper.setVisible(R.id.btm_qian,false);
            helper.setVisible(R.id.btm_yu,false);
        }
    }
}
