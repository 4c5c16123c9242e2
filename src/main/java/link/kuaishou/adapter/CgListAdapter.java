/*
 * Binds one purchase order per row into the cg_list_item layout: supplier, order number, date,
 * total quantity, formatted total amount and remark. A status icon is chosen from the purchase
 * status. The label is fixed to "采购:", which is what sets this list apart from CgthListAdapter,
 * which uses the same layout. getRemark joins a sale order's address and remarks into one string
 * in which each part ends with a semicolon.
 */
package link.kuaishou.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.procurement.PurchasePageDTO;
import link.kuaishou.m.saleorder.SaleOrderPageDTO;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;

public class CgListAdapter extends BaseQuickAdapter<PurchasePageDTO, BaseViewHolder> {

    public CgListAdapter(List<PurchasePageDTO> data){
        super(R.layout.cg_list_item, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final PurchasePageDTO dto) {
        ImageView ivOrderIcon = holder.getView(R.id.iv_order_icon);
        holder.setText(R.id.tv_cus_name, dto.getSupplyName());
        holder.setText(R.id.tv_order_no, dto.getPurchaseNo());
        holder.setText(R.id.tv_order_date, dto.getPurchaseDate());
        holder.setText(R.id.tv_label, "采购:");
        holder.setText(R.id.tv_order_backtotal_qty, dto.getTotalQty()+"");
        holder.setText(R.id.tv_order_account, Tools.getPriceDeformat(dto.getTotalAmount()));
        holder.setText(R.id.tv_order_remark, dto.getRemark());
        int purchaseStatus = dto.getPurchaseStatus();
        // Statuses 0 to 4 each map to an icon. Any other value, negatives included, falls to
        // default and shows the same icon as status 3.
        switch (purchaseStatus){
            case 0:
                ivOrderIcon.setImageResource(R.mipmap.ic_cg);
                break;
            case 1:
                ivOrderIcon.setImageResource(R.mipmap.ic_drk);
                break;
            case 2:
                ivOrderIcon.setImageResource(R.mipmap.ic_bfrk);
                break;
            case 3:
                ivOrderIcon.setImageResource(R.mipmap.ic_all_out);
                break;
            case 4:
                ivOrderIcon.setImageResource(R.mipmap.ic_ycx);
                break;
            default:
                ivOrderIcon.setImageResource(R.mipmap.ic_all_out);
                break;
        }

    }

    /**
     * Appends the send address, pay remark and remark, in that order. Each is added only when
     * StringUtil.isNotEmpty holds for it, and each is followed by ";". For example, address "A"
     * and remark "B" yield "A;B;", and all empty yields "".
     */
    String getRemark(SaleOrderPageDTO dto) {
        StringBuilder sb = new StringBuilder();
        if (StringUtil.isNotEmpty(dto.getSendAdress())) {
            sb.append(dto.getSendAdress());
            sb.append(";");
        }

        if (StringUtil.isNotEmpty(dto.getPayRemark())) {
            sb.append(dto.getPayRemark());
            sb.append(";");
        }

        if (StringUtil.isNotEmpty(dto.getRemark())) {
            sb.append(dto.getRemark());
            sb.append(";");
        }

        return sb.toString();
    }

}
