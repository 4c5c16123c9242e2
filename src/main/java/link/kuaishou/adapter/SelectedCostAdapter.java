/*
 * Shows each cost type as an orange chip with white text, labelled by its item name, reusing the
 * color chip layout. Every row is styled the same whatever the item holds.
 */
package link.kuaishou.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.ClothingChooseTypeDTO;
import link.libcore.AppHolder;

public class SelectedCostAdapter extends BaseQuickAdapter<ClothingChooseTypeDTO, BaseViewHolder> {
    public SelectedCostAdapter(List<ClothingChooseTypeDTO> mCollect) {
        super(R.layout.mine_goods_color_item, mCollect);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClothingChooseTypeDTO item) {
        TextView costName = helper.getView(R.id.mine_goods_color_name);
        costName.setText(item.getItemName());
        costName.setBackgroundResource(R.drawable.com_radiu_orange_bg);
        costName.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_white));
    }
}
