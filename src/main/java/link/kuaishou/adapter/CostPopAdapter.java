/*
 * Lists cost items by name alone, one text row per item in the shared comm_txt_layout, with no
 * click handling of its own in this adapter.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.ClothingCostItemDTO;

public class CostPopAdapter extends BaseQuickAdapter<ClothingCostItemDTO, BaseViewHolder> {

    public CostPopAdapter(List<ClothingCostItemDTO> data) {
        super(R.layout.comm_txt_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClothingCostItemDTO item) {
        helper.setText(R.id.tv_comm, item.getItemName());
    }
}
