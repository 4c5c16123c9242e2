/*
 * Lists sales trend rows by date with quantity, sales amount and gross profit. Each column prefers
 * a preformatted UI string from the DTO and formats the raw number only when that string is empty.
 * Raw amounts of 10000 or more are divided by 10000 and suffixed with the ten-thousand unit, so
 * 25000 is shown as getPriceDeformat(2.5) followed by the unit.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.StatisTrendSaleDetailDTO;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;

public class XszsAdapter extends BaseQuickAdapter<StatisTrendSaleDetailDTO, BaseViewHolder> {
    /**
     * When true, a raw profit is masked with asterisks, but a preformatted profit string is still
     * shown.
     */
    boolean isOpen;

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public XszsAdapter(List<StatisTrendSaleDetailDTO> datas) {
        super(R.layout.xszs_item_layout, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisTrendSaleDetailDTO item) {
        helper.setText(R.id.tv_date, item.getOrderDate());
        if (StringUtil.isNotEmpty(item.getSaleQtyUI())) {
            helper.setText(R.id.tv_xl, item.getSaleQtyUI());
        } else {
            helper.setText(R.id.tv_xl, item.getSaleQty() + "");
        }
        if (StringUtil.isNotEmpty(item.getSaleAmountUI())) {
            helper.setText(R.id.tv_xse, item.getSaleAmountUI());
        } else {
            double sale = item.getSaleAmount().doubleValue();
            // Only values of at least 10000 are scaled, so negative amounts always go through
            // unscaled.
            if (sale >= 10000d) {
                helper.setText(R.id.tv_xse, Tools.getPriceDeformat(sale / 10000) + "万");
            } else {
                helper.setText(R.id.tv_xse, Tools.getPriceDeformat(sale));
            }
        }
        if (StringUtil.isNotEmpty(item.getGrossProfitUI())) {
            helper.setText(R.id.tv_lr, item.getGrossProfitUI());
        } else {
            if (isOpen) {
                helper.setText(R.id.tv_lr, "***");
            } else {
                double lr = item.getGrossProfit().doubleValue();
                if (lr >= 10000d) {
                    helper.setText(R.id.tv_lr, Tools.getPriceDeformat(lr / 10000) + "万");
                } else {
                    helper.setText(R.id.tv_lr, Tools.getPriceDeformat(lr));
                }
            }
        }
    }


}
