/*
 * Lists stock mix rows with colour, size and mix quantity, plus an optional price column.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.support.print.bean.StockShowMixDTO;
import link.kuaishou.util.Tools;

public class MixAdapter extends BaseQuickAdapter<StockShowMixDTO, BaseViewHolder> {
    boolean mShowPrice;
    double price;

    public MixAdapter(List<StockShowMixDTO> data, boolean showPrice, double price) {
        super(R.layout.out_can_item, data);
        mShowPrice = showPrice;
        this.price = price;
    }

    @Override
    protected void convert(BaseViewHolder helper, StockShowMixDTO item) {
        helper.setText(R.id.tv_item_colorname, item.getColorName());
        helper.setText(R.id.tv_item_sizename, item.getSizeName());
        helper.setText(R.id.tv_item_num, item.getMixQty() + "");
        // The price view is shown only when mShowPrice is true, and every row shows the same
        // constructor price rather than a per-item value.
        helper.setGone(R.id.tv_item_price, mShowPrice);
        if (mShowPrice)
            helper.setText(R.id.tv_item_price, Tools.getPriceDeformat(price));
    }
}
