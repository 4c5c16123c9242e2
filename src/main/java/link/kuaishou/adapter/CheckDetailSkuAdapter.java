/*
 * Shows one colour-size line of a stock check, with book stock, counted quantity and their
 * difference, and colours the difference by its sign.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.StockCheckDetailDTO;
import link.libcore.AppHolder;

public class CheckDetailSkuAdapter extends BaseQuickAdapter<StockCheckDetailDTO, BaseViewHolder> {
    /**
     * These colours are resolved once per inner adapter, so they are read again each time an outer
     * row creates this adapter.
     */
    private final int mColorRed, mColorGreen, mColorBlack;

    public CheckDetailSkuAdapter(List<StockCheckDetailDTO> data) {
        super(R.layout.check_detail_sku_item, data);
        mColorRed = AppHolder.getApplicationContext().getResources().getColor(R.color.red);
        mColorGreen = AppHolder.getApplicationContext().getResources().getColor(R.color.green);
        mColorBlack = AppHolder.getApplicationContext().getResources().getColor(R.color.black);
    }

    @Override
    protected void convert(BaseViewHolder helper, StockCheckDetailDTO item) {
        helper.setText(R.id.tv_check_color, item.getColorName());
        helper.setText(R.id.tv_check_size, item.getSizeName());
        helper.setText(R.id.tv_check_zmkc, "" + item.getStockNum());
        helper.setText(R.id.tv_check_sjkc, "" + item.getCheckQty());
        // The difference is counted minus book stock. Stock 10 with a count of 12 gives 2, shown
        // red. A count of 8 gives -2, shown green. Equal values give 0, shown black. Every branch
        // sets a colour, so a recycled row never keeps an old one.
        int yk = item.getCheckQty() - item.getStockNum();
        helper.setText(R.id.tv_check_yk, "" + yk);
        if (yk == 0) {
            helper.setTextColor(R.id.tv_check_yk, mColorBlack);
        } else if (yk > 0) {
            helper.setTextColor(R.id.tv_check_yk, mColorRed);
        } else {
            helper.setTextColor(R.id.tv_check_yk, mColorGreen);
        }
    }
}
