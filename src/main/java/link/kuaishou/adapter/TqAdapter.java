/*
 * Binds sales-order summaries as rows with customer names, order number, date, a combined remark,
 * combined return counts and the total amount. Row clicks are exposed as child clicks on rl_item.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.SaleOrderPageDTO;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;

public class TqAdapter extends BaseQuickAdapter<SaleOrderPageDTO,BaseViewHolder> {
    public TqAdapter(List<SaleOrderPageDTO> data) {
        super(R.layout.tq_list_item, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, SaleOrderPageDTO item) {
        // setGone shows the debt marker only when getDebt() is 1 and hides it for any other value.
        helper.setGone(R.id.iv_qian,item.getDebt()==1);
        helper.setText(R.id.tv_create_name,item.getCustomerName());
        helper.setText(R.id.tv_cus_name,item.getCsrCustomerName());
        helper.setText(R.id.tv_order_no,item.getOrderNo());
        helper.setText(R.id.tv_order_date,item.getOrderDate());
        helper.setText(R.id.tv_order_remark,getRemark(item));
        // Back and return quantities are added together, so 3 and 2 show as "5".
        helper.setText(R.id.tv_label,(item.getBackQty()+item.getReturnQty())+"");
        // Back and return style counts are added and followed by "款", so 2 and 1 show as "/3款".
        helper.setText(R.id.tv_order_backtotal_qty,"/"+(item.getBackClothingNum()+item.getReturnClothingNum())+"款");
        helper.setText(R.id.tv_order_account, Tools.getPriceDeformat(item.getTotalAmount().doubleValue()));

        // This registers rl_item with BaseQuickAdapter, so clicks reach the host through its
        // item-child click listener instead of a listener set here.
        helper.addOnClickListener(R.id.rl_item);
    }

    /**
     * Joins the non-empty address, payment remark and general remark, each followed by ";". If all
     * three are empty, the remark line is blank.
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
