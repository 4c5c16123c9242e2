/*
 * Shows each color as a chip whose style marks whether the color is enabled.
 */
package link.kuaishou.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.ClothingChooseColorDTO;
import link.libcore.AppHolder;

public class SelectedColorAdapter extends BaseQuickAdapter<ClothingChooseColorDTO, BaseViewHolder> {

    public SelectedColorAdapter(List<ClothingChooseColorDTO> mCollect) {
        super(R.layout.mine_goods_color_item, mCollect);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClothingChooseColorDTO item) {
        TextView collect = helper.getView(R.id.mine_goods_color_name);
        collect.setText(item.getColorName());
        // Status 0 gets the grey text style; any other status, not only 1, gets the orange
        // background with white text. Both branches set background and text color, so a reused row
        // never keeps the other style. Colors are read through the application context rather than
        // mContext.
        if (item.getColorStatus() == 0) {//未启用
            collect.setBackgroundResource(R.drawable.comm_info_hassto_shape);
            collect.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_cccccc));
        } else {
            collect.setBackgroundResource(R.drawable.com_radiu_orange_bg);
            collect.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_white));
        }
    }
}
