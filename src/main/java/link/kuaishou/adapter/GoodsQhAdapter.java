/*
 * Shows sale or order records, each with names, order number, date, total and owed quantities,
 * amount, a combined remark and a nested payment list. The bill type switches the quantity labels,
 * and the debt flag decides whether the debt icon shows.
 */
package link.kuaishou.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.ClothingOweSaleOrderDTO;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;
import link.libcore.view.widget.ImaginaryLineView;

public class GoodsQhAdapter extends BaseQuickAdapter<ClothingOweSaleOrderDTO, BaseViewHolder> {

    public GoodsQhAdapter(List<ClothingOweSaleOrderDTO> data) {
        super(R.layout.goods_sale_qh_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClothingOweSaleOrderDTO item) {

        ImaginaryLineView imaginaryLineView = helper.getView(R.id.line);
        imaginaryLineView.setLineAttribute(0, 2, new float[]{18, 6});

        // The "销售员:" label is filled from getCustomerName, while the customer field takes
        // getCsrCustomerName.
        helper.setText(R.id.tv_order_create, "销售员:" + item.getCustomerName());
        helper.setText(R.id.tv_cus_name, item.getCsrCustomerName());
        helper.setText(R.id.tv_order_no, item.getOrderNo());
        helper.setText(R.id.tv_order_date, item.getOrderDate());
        helper.setText(R.id.tv_order_total_qty, "" + item.getTotalQty());
        helper.setText(R.id.tv_order_owe_qty, "" + item.getDifQty());
        helper.setText(R.id.tv_order_account, "￥" + Tools.get2Number(item.getTotalAmount()));
        helper.setText(R.id.tv_order_remark, getRemark(item));
        RecyclerView rv_pay1 = helper.getView(R.id.rv_pay1);
        // A new layout manager and PayStrAdapter are made per bind, so each row lists only its own
        // payments.
        rv_pay1.setLayoutManager(new LinearLayoutManager(mContext));
        rv_pay1.setAdapter(new PayStrAdapter(item.getPayList()));
        // BaseQuickAdapter's setGone shows the view when the flag is true and hides it (GONE)
        // otherwise, so the icon appears only when debt is 1.
        helper.setGone(R.id.iv_qian, 1 == item.getDebt());
        // Bill type 2 uses the order labels; every other type uses the sale labels.
        if (item.getBillType() == 2) {
            helper.setText(R.id.tv_x_label, "订 ");
            helper.setText(R.id.tv_q_label, "未转 ");
        } else {
            helper.setText(R.id.tv_x_label, "销 ");
            helper.setText(R.id.tv_q_label, "欠本款 ");
        }
    }

    /**
     * Joins address, payment remark, remark and leave message in that order, skipping empty ones,
     * and ends each kept part with ";". Address "A" plus remark "R" gives "A;R;", and all empty
     * gives "".
     */
    String getRemark(ClothingOweSaleOrderDTO item) {
        StringBuilder stringBuffer = new StringBuilder();
        if (StringUtil.isNotEmpty(item.getSendAdress())) {
            stringBuffer.append(item.getSendAdress());
            stringBuffer.append(";");
        }
        if (StringUtil.isNotEmpty(item.getPayRemark())) {
            stringBuffer.append(item.getPayRemark());
            stringBuffer.append(";");
        }
        if (StringUtil.isNotEmpty(item.getRemark())) {
            stringBuffer.append(item.getRemark());
            stringBuffer.append(";");
        }
        if (StringUtil.isNotEmpty(item.getLeaveMsg())) {
            stringBuffer.append(item.getLeaveMsg());
            stringBuffer.append(";");
        }
        return stringBuffer.toString();
    }

}
