/*
 * Binds stock-return summaries as list rows showing customer, return number, date, returned
 * quantity and total amount. The order status selects a status icon.
 */
package link.kuaishou.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.SaleOrderPageDTO;
import link.kuaishou.m.saleorder.StockBackPageDTO;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;

public class ThListAdapter extends BaseQuickAdapter<StockBackPageDTO,BaseViewHolder> {
    public ThListAdapter(List<StockBackPageDTO> data) {
        super(R.layout.th_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StockBackPageDTO item) {
        ImageView iv_order_icon=helper.getView(R.id.iv_order_icon);
        helper.setText(R.id.tv_cus_name,item.getCsrCustomerName());
        helper.setText(R.id.tv_order_no,item.getBackNo());
        helper.setText(R.id.tv_order_date,item.getBackDate());
        helper.setText(R.id.tv_order_backtotal_qty,item.getBackQty()+"");
        helper.setText(R.id.tv_order_account, Tools.getPriceDeformat(item.getTotalAmount().doubleValue()));
        // Status values 0 to 4 each map to their own icon. Any other value falls back to the icon
        // used for status 3.
        int orderStatus=item.getOrderStatus();
        switch (orderStatus){
            case 0:
                iv_order_icon.setImageResource(R.mipmap.ic_cg);
                break;
            case 1:
                iv_order_icon.setImageResource(R.mipmap.ic_drk);
                break;
            case 2:
                iv_order_icon.setImageResource(R.mipmap.ic_bfrk);
                break;
            case 3:
                iv_order_icon.setImageResource(R.mipmap.ic_all_out);
                break;
            case 4:
                iv_order_icon.setImageResource(R.mipmap.ic_ycx);
                break;
                default:
                    iv_order_icon.setImageResource(R.mipmap.ic_all_out);
        }
    }

    /**
     * Joins the non-empty address, payment remark and general remark in that order, each followed
     * by ";". For example, address "A" and remark "B" give "A;B;". If all three are empty, the
     * result is an empty string.
     */
    String getRemark(SaleOrderPageDTO item){
        StringBuilder remark=new StringBuilder();
        if (StringUtil.isNotEmpty(item.getSendAdress())){
            remark.append(item.getSendAdress());
            remark.append(";");
        }
        if (StringUtil.isNotEmpty(item.getPayRemark())){
            remark.append(item.getPayRemark());
            remark.append(";");
        }
        if (StringUtil.isNotEmpty(item.getRemark())){
            remark.append(item.getRemark());
            remark.append(";");
        }
        return remark.toString();
    }
}
