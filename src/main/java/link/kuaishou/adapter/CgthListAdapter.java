/*
 * Binds one purchase return per row into the same cg_list_item layout that CgListAdapter uses:
 * supplier, return number, date, total quantity, formatted amount and remark. The label is set to
 * "退货:" and an icon is chosen from the return status. getRemark builds a summary from a sale
 * order's address and remarks, with each part ending in a semicolon.
 */
package link.kuaishou.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.procurement.PurchaseReturnPageDTO;
import link.kuaishou.m.saleorder.SaleOrderPageDTO;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;

public class CgthListAdapter extends BaseQuickAdapter<PurchaseReturnPageDTO, BaseViewHolder> {

    public CgthListAdapter(List<PurchaseReturnPageDTO> data){
        super(R.layout.cg_list_item, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final PurchaseReturnPageDTO dto) {
        ImageView ivOrderIcon = holder.getView(R.id.iv_order_icon);
        holder.setText(R.id.tv_cus_name, dto.getSupplyName());
        holder.setText(R.id.tv_order_no, dto.getReturnNo());
        // The date comes from getPurchaseDate on the return DTO and fills the same slot the
        // purchase list uses.
        holder.setText(R.id.tv_order_date, dto.getPurchaseDate());
        holder.setText(R.id.tv_label, "退货:");
        holder.setText(R.id.tv_order_backtotal_qty, dto.getTotalQty()+"");
        holder.setText(R.id.tv_order_account, Tools.getPriceDeformat(dto.getTotalAmount()));
        holder.setText(R.id.tv_order_remark, dto.getRemark());
        int purchaseStatus = dto.getReturnStatus();
        // Only statuses 1 to 4 have cases. Status 0 and any other value fall to default, which
        // shows the same icon as status 3.
        switch (purchaseStatus){
            case 1:
                ivOrderIcon.setImageResource(R.mipmap.ic_dck);
                break;
            case 2:
                ivOrderIcon.setImageResource(R.mipmap.ic_bfck);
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
     * Checks the send address, pay remark and remark in that order, appending each non-empty one
     * followed by ";". A pay remark "P" alone gives "P;", and nothing gives an empty string.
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
