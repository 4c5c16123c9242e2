/*
 * Binds customer sales rows: phone, name, sales quantity, sale and return counts, sales amount,
 * gross profit and margin. Each figure prefers a preformatted UI string from the DTO and falls
 * back to formatting the raw number. With the open flag set, profit and margin that lack UI
 * strings show asterisks instead.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.StatisCsrCustomerSaleDTO;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;

public class KhxlAdapter extends BaseQuickAdapter<StatisCsrCustomerSaleDTO, BaseViewHolder> {

    /**
     * The flag is read only in convert, so it affects rows bound after this call. This method does
     * not refresh the list.
     */
    public void setOpen(boolean open) {
        isOpen = open;
    }

    boolean isOpen =false;
    public KhxlAdapter(List<StatisCsrCustomerSaleDTO> data) {
        super(R.layout.khxl_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisCsrCustomerSaleDTO item) {
        if(StringUtil.isNotEmpty(item.getCsrCustomerTel())){
            helper.setText(R.id.tv_cus_tel, item.getCsrCustomerTel());
        }else {
            helper.setText(R.id.tv_cus_tel, "");
        }
        helper.setText(R.id.tv_cus_name,item.getCsrCustomerName());

        if(StringUtil.isNotEmpty(item.getSaleQtyUI())){
            helper.setText(R.id.tv_xl, item.getSaleQtyUI());

        }else {
            helper.setText(R.id.tv_xl, item.getSaleQty()+"");
        }
        if(StringUtil.isNotEmpty(item.getSaleCountUI())){
            // Counts appear as "/销{sale}/退{back}". Only the sale-count UI string decides whether
            // UI strings or raw counts are used for both.
            helper.setText(R.id.tv_xl_th, "/销"+item.getSaleCountUI()+"/退"+item.getBackCountUI());
        }else {
            helper.setText(R.id.tv_xl_th, "/销"+item.getSaleCount()+"/退"+item.getBackCount());
        }
        if(StringUtil.isNotEmpty(item.getSaleAmountUI())){
            helper.setText(R.id.tv_xse, item.getSaleAmountUI());
        }else {
            helper.setText(R.id.tv_xse, Tools.getPriceDeformatForW(item.getSaleAmount().doubleValue()));
        }
        if(StringUtil.isNotEmpty(item.getGrossProfitUI())){
            helper.setText(R.id.tv_ml, item.getGrossProfitUI());
        }else if(isOpen) {
            helper.setText(R.id.tv_ml, "***");
        }else{
            helper.setText(R.id.tv_ml, Tools.getPriceDeformatForW(item.getGrossProfit().doubleValue()));
        }
        if(StringUtil.isNotEmpty(item.getGrossProfitMarginUI())){
            helper.setText(R.id.tv_mll, item.getGrossProfitMarginUI());
        }else if(isOpen) {
            helper.setText(R.id.tv_mll, "***");
        }else{
            // The margin fraction is scaled to a percent: 0.256 is passed as 25.6 to
            // Tools.get2Number, and "%" is appended.
            helper.setText(R.id.tv_mll, Tools.get2Number(item.getGrossProfitMargin().doubleValue() * 100) + "%");
        }
    }
}
