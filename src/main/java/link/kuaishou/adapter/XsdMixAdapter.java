/*
 * Binds each mix stock entry to one mix_item_layout row, showing colour and size joined by a
 * hyphen, the stock quantity and the mix quantity as text; the adapter keeps no state of its own.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.support.print.bean.StockShowMixDTO;

public class XsdMixAdapter extends BaseQuickAdapter<StockShowMixDTO, BaseViewHolder> {

    public XsdMixAdapter(List<StockShowMixDTO> list) {
        super(R.layout.mix_item_layout,list);
    }

    @Override
    protected void convert(BaseViewHolder holder, StockShowMixDTO item) {
        holder.setText(R.id.tv_item_colorname,item.getColorName()+"-"+item.getSizeName());
        holder.setText(R.id.tv_item_kucun,""+item.getStockQty());
        holder.setText(R.id.tv_item_inputnum,""+item.getMixQty());
    }
}
