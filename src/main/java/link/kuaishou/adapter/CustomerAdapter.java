/*
 * Binds each customer to a customer_item_constraintlayout row showing name and phone, either a
 * discount price or a category level, the creation and last-order dates, and the account balance
 * with its label and colour. Each optional field is hidden and its text reset when absent, so
 * recycled rows keep nothing from a previous customer.
 */
package link.kuaishou.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.libcore.util.StringUtil;

public class CustomerAdapter extends BaseQuickAdapter<CustomerItem, BaseViewHolder> {

    public CustomerAdapter(List<CustomerItem> data) {
        super(R.layout.customer_item_constraintlayout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerItem item) {
        TextView tvLabel = helper.getView(R.id.textView12);
        TextView tvAccountBalance = helper.getView(R.id.customer_account_balance);
        helper.setText(R.id.customer_name, item.getCsrCustomerName());
        helper.setText(R.id.customer_tel, "电话  "
                + (StringUtil.isNotEmpty(item.getCsrCustomerTel()) ? item.getCsrCustomerTel() : ""));
        // A positive fixed price shows the discount line and removes the category line; otherwise
        // the reverse happens, and the category line still shows its "等级  " prefix when the name
        // is empty.
        if (item.getFixedPrice() > 0) {
            helper.setText(R.id.customer_fix_price, "优惠  ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getFixedPrice())));
            helper.setGone(R.id.customer_category_name, false);
            helper.setGone(R.id.customer_fix_price, true);

        } else {
            helper.setGone(R.id.customer_fix_price, false);
            helper.setGone(R.id.customer_category_name, true);
            helper.setText(R.id.customer_fix_price, "优惠  ");
            if (StringUtil.isNotEmpty(item.getCsrCustomerCategoryName())) {
                helper.setText(R.id.customer_category_name, "等级  " + item.getCsrCustomerCategoryName());
            } else {
                helper.setText(R.id.customer_category_name, "等级  ");
            }
        }
        helper.setText(R.id.customer_create_date, "新增日期  " + item.getCreateDate());
        if (StringUtil.isNotEmpty(item.getLastOrderDate())) {
            helper.setText(R.id.customer_buy_date, "最后拿货  " + item.getLastOrderDate());
            // With no last-order date, setVisible leaves the view INVISIBLE, so it keeps its space
            // and the row layout does not shift.
            helper.setVisible(R.id.customer_buy_date, true);
        } else {
            helper.setVisible(R.id.customer_buy_date, false);
            helper.setText(R.id.customer_buy_date, "最后拿货  ");
        }
        tvAccountBalance.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(item.getAccountBalance())));
        // The label reads "余额" only when the label name contains that text; any other label name,
        // an empty one included, is shown as "欠款".
        if (item.getAccountBalanceLabelName().contains("余额")) {
            tvLabel.setText("余额  ");
        } else {
            tvLabel.setText("欠款  ");
        }
        // A non-empty getAccountBalanceColor must be a string Color.parseColor accepts, or the bind
        // throws. Without one the common text colour is used, so a recycled row keeps no old colour.
        if (StringUtil.isNotEmpty(item.getAccountBalanceColor())) {
            tvAccountBalance.setTextColor(Color.parseColor(item.getAccountBalanceColor()));
        } else {
            tvAccountBalance.setTextColor(mContext.getResources().getColor(R.color.comm_text_color));
        }

        // The stop marker is visible for every status except "1", and INVISIBLE for "1".
        helper.setVisible(R.id.tv_stop, !"1".equals(item.getCsrCustomerStatus()));
    }
}
