/*
 * Fills one row of a sale-order list. The isSearchData flag, set once in the constructor, decides
 * whether the row shows order fields or bill fields. convert sets the header, quantity, amount and
 * remark text. It then shows one of two payment RecyclerViews, each fed by a new PayStrAdapter,
 * and picks a status icon. getRemark builds the remark line. Rows are recycled, so each visibility
 * that convert toggles is set in both branches of its condition.
 */
package link.kuaishou.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.SaleOrderPageDTO;
import link.libcore.util.StringUtil;
import link.libcore.view.widget.ImaginaryLineView;

public class SearchOrderAdapter extends BaseQuickAdapter<SaleOrderPageDTO, BaseViewHolder> {

    /**
     * When true, a row shows the order number and date and always shows ll_x_info. When false, it
     * shows the bill number and date, and ll_x_info appears only for bill type 1.
     */
    boolean isSearchData;

    public SearchOrderAdapter(List<SaleOrderPageDTO> data , boolean isSearchData) {
        super(R.layout.search_order_item, data);
        this.isSearchData = isSearchData;
    }

    @Override
    protected void convert(BaseViewHolder helper, SaleOrderPageDTO item) {
        ((ImaginaryLineView) helper.getView(R.id.line)).setLineAttribute(Color.TRANSPARENT, 2, new float[]{18, 6});
        ImageView ivOrderIcon = helper.getView(R.id.iv_order_icon);
        // In this adapter library, setGone with true shows the view and false hides it. So the
        // iv_qian marker appears only when debt is exactly 1.
        helper.setGone(R.id.iv_qian , item.getDebt() == 1);
        if (isSearchData){
            helper.setGone(R.id.ll_x_info , true);
        }else{
            helper.setGone(R.id.ll_x_info , item.getBillType() == 1);
        }

        helper.setText(R.id.tv_order_create , "销售员:"+item.getCustomerName());
        helper.setText(R.id.tv_cus_name , item.getCsrCustomerName());
        helper.setText(R.id.tv_order_no , isSearchData ? item.getOrderNo() : item.getBillNo());
        helper.setText(R.id.tv_order_date , isSearchData ? item.getOrderDate() : item.getBillDate());
        helper.setText(R.id.tv_order_total_qty , "" + item.getTotalQty());
        // Back and return quantities are added together. For example, 2 backed plus 3 returned
        // gives 5. A total of 0 hides ll_back_info and selects rvPay2 below.
        int backTotal = item.getBackQty() + item.getReturnQty();
        helper.setText(R.id.tv_order_style_qty , "/" + item.getOrderStyleQty() + "款");
        helper.setGone(R.id.ll_back_info , backTotal > 0);
        helper.setText(R.id.tv_order_backtotal_qty , "" + backTotal);
        helper.setText(R.id.tv_order_backstyle_qty , "/" + (item.getBackClothingNum() + item.getReturnClothingNum()) + "款");
        helper.setText(R.id.tv_order_account , "￥" + item.getTotalAmount());
        helper.setText(R.id.tv_order_remark , getRemark(item));

        RecyclerView rvPay1 = helper.getView(R.id.rv_pay1);
        RecyclerView rvPay2 = helper.getView(R.id.rv_pay2);
        // The row has no back or return quantity when the total is 0, and that alone decides which
        // payment list shows. The hidden list keeps whatever adapter it had from an earlier bind.
        // A new layout manager and PayStrAdapter are built on every bind.
        if (backTotal > 0){
            rvPay1.setVisibility(View.VISIBLE);
            rvPay2.setVisibility(View.GONE);
            rvPay1.setLayoutManager(new LinearLayoutManager(mContext));
            rvPay1.setAdapter(new PayStrAdapter(item.getPayList()));
        }else{
            rvPay1.setVisibility(View.GONE);
            rvPay2.setVisibility(View.VISIBLE);
            rvPay2.setLayoutManager(new LinearLayoutManager(mContext));
            rvPay2.setAdapter(new PayStrAdapter(item.getPayList()));
        }

        // Statuses 1 and 2 also branch on bill type. Status 6 has its own icon. Status 3 and any
        // status not listed here share the same icon.
        switch (item.getOrderStatus()) {
            case 0://草稿
                ivOrderIcon.setImageResource(R.mipmap.ic_cg);
                break;
            case 1://待发货/待转单
                if (item.getBillType() == 1) {//转单
                    ivOrderIcon.setImageResource(R.mipmap.ic_wait_out);
                } else {//正常单
                    ivOrderIcon.setImageResource(R.mipmap.ic_drk);
                }
                break;
            case 2://发货中
                if (item.getBillType() == 1) {//转单
                    ivOrderIcon.setImageResource(R.mipmap.ic_another_waitout);
                } else {//正常单
                    ivOrderIcon.setImageResource(R.mipmap.ic_bfrk);
                }
                break;
            case 3://已出完
                ivOrderIcon.setImageResource(R.mipmap.ic_all_out);
                break;
            case 6:
                ivOrderIcon.setImageResource(R.mipmap.ic_wait_confirm);
                break;
            default:
                ivOrderIcon.setImageResource(R.mipmap.ic_all_out);
                break;
        }

    }

    /**
     * Joins the non-empty send address, pay remark, remark and leave message in that order, each
     * followed by a semicolon. For example, only remark "A" and message "B" give "A;B;". If all
     * four are empty, the result is an empty string.
     */
    String getRemark(SaleOrderPageDTO item) {
        StringBuilder remark = new StringBuilder();
        if (StringUtil.isNotEmpty(item.getSendAdress())) {
            remark.append(item.getSendAdress()).append(";");
        }
        if (StringUtil.isNotEmpty(item.getPayRemark())) {
            remark.append(item.getPayRemark()).append(";");
        }
        if (StringUtil.isNotEmpty(item.getRemark())) {
            remark.append(item.getRemark()).append(";");
        }
        if (StringUtil.isNotEmpty(item.getLeaveMsg())) {
            remark.append(item.getLeaveMsg()).append(";");
        }
        return remark.toString();
    }
}
