/*
 * Binds one category row with quantity, sales amount and gross profit, preferring each record's UI
 * string and otherwise formatting the raw value. Calling setOpen(true) masks raw gross profit as
 * "***" on rows bound afterward.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.StatisCatetorySaleDetailDTO;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;

public class FlxlAdapter extends BaseQuickAdapter<StatisCatetorySaleDetailDTO, BaseViewHolder> {

    boolean isOpen;

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public FlxlAdapter(List<StatisCatetorySaleDetailDTO> data) {
        super(R.layout.xszs_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisCatetorySaleDetailDTO item) {
        helper.setText(R.id.tv_date, item.getCategoryItem());

        if (StringUtil.isNotEmpty(item.getSaleCountUI())){
            helper.setText(R.id.tv_xl, item.getSaleCountUI());
        }
        else {
            helper.setText(R.id.tv_xl, item.getSaleQty() + "");
        }

        if (StringUtil.isNotEmpty(item.getTotalAmountUI())){
            helper.setText(R.id.tv_xse, item.getTotalAmountUI());
        }
        else {
            double saleAmount = item.getSaleAmount();
            // Amounts of 10000 or more are divided by 10000 and suffixed with 万. For example,
            // 25000 becomes getPriceDeformat(2.5) plus 万, while 9999 is formatted unscaled.
            // Negative amounts never reach the scaled branch.
            if (saleAmount >= 10000){
                helper.setText(R.id.tv_xse, Tools.getPriceDeformat(saleAmount / 10000) + "万");
            }
            else {
                helper.setText(R.id.tv_xse, Tools.getPriceDeformat(saleAmount));
            }
        }

        if (StringUtil.isNotEmpty(item.getGrossProfitUI())){
            helper.setText(R.id.tv_lr, item.getGrossProfitUI());
        }
        else {
            // Masking applies only to raw profit; a UI string in the record is still shown when
            // the flag is set.
            if (isOpen){
                helper.setText(R.id.tv_lr, "***");
            }
            else {
                double grossProfit = item.getGrossProfit();
                // Profit follows the same 10000 threshold as the sales amount above.
                if (grossProfit >= 10000){
                    helper.setText(R.id.tv_lr, Tools.getPriceDeformat(grossProfit / 10000) + "万");
                }
                else {
                    helper.setText(R.id.tv_lr, Tools.getPriceDeformat(grossProfit));
                }
            }
        }

    }
}
