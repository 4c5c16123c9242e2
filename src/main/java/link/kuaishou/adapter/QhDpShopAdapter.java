/*
 * Binds each StatisDifShopSkuDetailDTO to a dp_shop_item row with shop name, colour, size and
 * difQty. It also adds a suffix from difCount alone, so difCount 4 gives "/4单". Unlike
 * QhDpAdapter, it shows no store count, since each row already names its shop.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.StatisDifShopSkuDetailDTO;

public class QhDpShopAdapter extends BaseQuickAdapter<StatisDifShopSkuDetailDTO, BaseViewHolder> {
    public QhDpShopAdapter(List<StatisDifShopSkuDetailDTO> data) {
        super(R.layout.dp_shop_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisDifShopSkuDetailDTO item) {

        helper.setText(R.id.tv_shop_name, item.getShopName())
                .setText(R.id.tv_color_name, item.getColorName())
                .setText(R.id.tv_size_name, item.getSizeName())
        .setText(R.id.tv_q_num, item.getDifQty()+"")
        .setText(R.id.tv_dis_shop,"/"+item.getDifCount()+"单" );
    }
}
