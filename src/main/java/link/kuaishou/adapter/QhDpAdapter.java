/*
 * Binds each StatisDifSkuDetailDTO to a dp_item row with colour, size and difQty. It also adds a
 * suffix built from difCount and shopCount; for example, difCount 3 and shopCount 2 give
 * "/3单/2门店".
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.StatisDifSkuDetailDTO;

public class QhDpAdapter extends BaseQuickAdapter<StatisDifSkuDetailDTO, BaseViewHolder> {
    public QhDpAdapter(List<StatisDifSkuDetailDTO> data) {
        super(R.layout.dp_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisDifSkuDetailDTO item) {
        helper.setText(R.id.tv_color_name, item.getColorName())
                .setText(R.id.tv_size_name, item.getSizeName())
        .setText(R.id.tv_q_num, item.getDifQty()+"")
        .setText(R.id.tv_dis_shop, "/"+item.getDifCount()+"单/"+item.getShopCount()+"门店");

    }
}
