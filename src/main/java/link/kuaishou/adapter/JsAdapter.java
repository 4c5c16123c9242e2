/*
 * Renders one line of settlement text per OrderCheckDTO. isPre takes precedence and shows
 * amountOne with collection wording; otherwise checkAmountOne is shown with refund wording when
 * isTui is set and collection wording when it is not. In each branch a non-empty notCountOne is
 * appended as a discount or, for refunds, a waived amount.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.OrderCheckDTO;
import link.libcore.util.StringUtil;

public class JsAdapter extends BaseQuickAdapter<OrderCheckDTO, BaseViewHolder> {
    boolean isTui;
    /**
     * Set after construction; it is read on bind, so it must be set before the rows bind or be
     * followed by a refresh.
     */
    boolean isPre;

    public void setPre(boolean pre) {
        isPre = pre;
    }

    public JsAdapter(List<OrderCheckDTO> data, boolean isTui) {
        super(R.layout.pay_detail_item, data);
        this.isTui = isTui;
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderCheckDTO s) {
        // E.g. isPre with amountOne "100" and notCountOne "5" shows the collection amount ￥100
        // followed by a discount of ￥5.
        if (isPre) {
            if (StringUtil.isNotEmpty(s.getNotCountOne())) {
                holder.setText(R.id.tv_detail_pay, "结算收款:￥" + s.getAmountOne()+"+优惠:￥"+s.getNotCountOne());
            } else {
                holder.setText(R.id.tv_detail_pay, "结算收款:￥" + s.getAmountOne());

            }
        } else {
            if (isTui) {
                if (StringUtil.isNotEmpty(s.getNotCountOne())) {
                    holder.setText(R.id.tv_detail_pay, "结算退款:￥" + s.getCheckAmountOne()+"+免退:￥"+s.getNotCountOne());
                } else {
                    holder.setText(R.id.tv_detail_pay, "结算退款:￥" + s.getCheckAmountOne());

                }
            } else {
                if (StringUtil.isNotEmpty(s.getNotCountOne())) {
                    holder.setText(R.id.tv_detail_pay, "结算收款:￥" + s.getCheckAmountOne()+"+优惠:￥"+s.getNotCountOne());
                } else {
                    holder.setText(R.id.tv_detail_pay, "结算收款:￥" + s.getCheckAmountOne());

                }
            }
        }
    }
}
