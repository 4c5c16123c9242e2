/*
 * Binds quotation list rows: a dashed divider, the quoting person, the customer name, the
 * quotation number and date, a clothing count and an optional remark. Taps on rl_item are
 * registered as child clicks, so they reach the adapter's child-click listener rather than an
 * in-row handler. A helper joins a pre-order's address, payment remark, remark and leave message
 * into one semicolon-terminated string.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.PreOrderPageDTO;
import link.kuaishou.m.saleorder.QuotationPageDTO;
import link.libcore.util.StringUtil;
import link.libcore.view.widget.ImaginaryLineView;

public class BjdListAdapter extends BaseQuickAdapter<QuotationPageDTO, BaseViewHolder> {

    public BjdListAdapter(List<QuotationPageDTO> orderList) {
        super(R.layout.bjd_list_item,orderList);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuotationPageDTO item) {

        ImaginaryLineView line=helper.getView(R.id.line);
        // The line attributes are set again on every bind, so each recycled row draws the same
        // dashed divider.
        line.setLineAttribute(0,2f, new float[]{18.0f, 6.0f});


        ImageView ivOrderIcon = helper.getView(R.id.iv_order_icon);

        // The label reads 报价员 (quoter) followed by getCustomerName, while the customer field uses
        // getCsrCustomerName.
        helper.setText(R.id.tv_order_create, "报价员:" +item.getCustomerName());
        helper.setText(R.id.tv_cus_name, item.getCsrCustomerName());
        helper.setText(R.id.tv_order_no, item.getQuotationNo());
        helper.setText(R.id.tv_order_date, item.getQuotationDate());
        helper.setText(R.id.tv_order_total_qty, item.getClothingNum()+ "");
        // Only the unit for styles (款) is written here; the count itself goes to
        // tv_order_total_qty above.
        helper.setText(R.id.tv_order_style_qty,  "款");

        // Both branches set the text and the visibility, so a recycled row never keeps an earlier
        // remark; setGone with true shows the view, and with false removes it from layout.
        if (StringUtil.isNotEmpty(item.getRemark())){
            helper.setText(R.id.tv_order_remark, item.getRemark());
            helper.setGone(R.id.tv_order_remark,true);
        }else {
            helper.setText(R.id.tv_order_remark, "");
            helper.setGone(R.id.tv_order_remark,false);
        }
        // The order icon is hidden on every row of this list.
        ivOrderIcon.setVisibility(View.GONE);
        helper.addOnClickListener(R.id.rl_item);

    }


    /**
     * 获取备注
     */
    String getRemark(PreOrderPageDTO green) {
        // Appends each non-empty field followed by a semicolon, in the order address, payment
        // remark, remark, leave message. With only address A and remark B set, the result is A;B;,
        // and if every field is empty the result is an empty string.
        StringBuilder strBuilder = new StringBuilder();
        if (StringUtil.isNotEmpty(green.getSendAdress())) {
            strBuilder.append(green.getSendAdress());
            strBuilder.append(";");
        }
        if (StringUtil.isNotEmpty(green.getPayRemark())) {
            strBuilder.append(green.getPayRemark());
            strBuilder.append(";");
        }
        if (StringUtil.isNotEmpty(green.getRemark())) {
            strBuilder.append(green.getRemark());
            strBuilder.append(";");
        }
        if (StringUtil.isNotEmpty(green.getLeaveMsg())) {
            strBuilder.append(green.getLeaveMsg());
            strBuilder.append(";");
        }
        return strBuilder.toString();
    }

}
