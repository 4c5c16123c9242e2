/*
 * Binds each supplier summary into a procurement-management row: name, balance formatted by
 * Constant.DEFAULT_DECIMAL_FORMAT behind a currency sign, the balance label, phone, address, a
 * stopped marker and a balance colour.
 */
package link.kuaishou.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.libcore.util.StringUtil;

public class ProcurementManageAdapter extends BaseQuickAdapter<SupplyPageDTO, BaseViewHolder> {

    public ProcurementManageAdapter(List<SupplyPageDTO> data) {
        super(R.layout.procurement_manage_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SupplyPageDTO item) {
        TextView balance = helper.getView(R.id.customer_account_balance);
        helper.setText(R.id.customer_name, item.getSupplyName());
        balance.setText("  ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(item.getAccountBalance()));
        helper.setText(R.id.textView12, item.getAccountBalanceLabelName());
        // An empty phone or address shows placeholder text after the label, so both lines are
        // filled on every row.
        if (StringUtil.isNotEmpty(item.getSupplyMobile())) {
            helper.setText(R.id.customer_tel, "供应商电话  " + item.getSupplyMobile());
        } else {
            helper.setText(R.id.customer_tel, "供应商电话  " + "未填");
        }
        if (StringUtil.isNotEmpty(item.getAddress())) {
            helper.setText(R.id.customer_address, "供应商地址  " + item.getAddress());
        } else {
            helper.setText(R.id.customer_address, "供应商地址  " + "未填");
        }
        // The stopped marker shows only when supplyStatus is 0 and is hidden for every other
        // value.
        helper.setVisible(R.id.tv_stop, item.getSupplyStatus() == 0);
        // Color.parseColor throws IllegalArgumentException for an unparseable string, so a sent
        // balance colour must be a valid colour such as "#RRGGBB". Without one the common text
        // colour is used, so a recycled row keeps no old colour.
        if (StringUtil.isNotEmpty(item.getAccountBalanceColor())) {
            balance.setTextColor(Color.parseColor(item.getAccountBalanceColor()));
        } else {
            balance.setTextColor(mContext.getResources().getColor(R.color.comm_text_color));
        }
    }
}
