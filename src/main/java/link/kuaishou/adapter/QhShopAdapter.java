/*
 * Fills one row of the shared dp_item layout for each shop in a shortage statistic. The row shows
 * the shop name and the short quantity, then a slash, the number of orders and 单.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.StatisDifShopDetailDTO;

public class QhShopAdapter extends BaseQuickAdapter<StatisDifShopDetailDTO, BaseViewHolder> {

    public QhShopAdapter(List<StatisDifShopDetailDTO> list) {
        super(R.layout.dp_item,list);
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, StatisDifShopDetailDTO clothingOwePageDTO) {
        baseViewHolder.setText(R.id.tv_color_name,clothingOwePageDTO.getShopName());
        // setGone with false hides fl_size, so the shop row shows no size block from the shared
        // layout.
        baseViewHolder.setGone(R.id.fl_size,false);
        baseViewHolder.setText(R.id.tv_q_num,clothingOwePageDTO.getDifQty()+"");
        baseViewHolder.setText(R.id.tv_dis_shop,"/"+clothingOwePageDTO.getDifCount()+"单");
    }
}
