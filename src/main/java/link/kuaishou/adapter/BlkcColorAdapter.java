/*
 * Sizes and labels the colour cells in the left column of the cloth stock detail table. Each cell
 * is 70 dp wide and as tall as the matching row in BlkcDetailItemAdapter, which uses the same
 * height formula.
 */
package link.kuaishou.adapter;

import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.factory.ClothStockDetailDTO;
import link.libcore.AppHolder;
import link.libcore.util.SystemManageUtil;

/**
 * 查看布料商明细适配器 颜色部分
 */
public class BlkcColorAdapter extends BaseQuickAdapter<ClothStockDetailDTO, BaseViewHolder> {

    public BlkcColorAdapter(List<ClothStockDetailDTO> data) {
        super(R.layout.bl_color_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClothStockDetailDTO item) {

        FrameLayout flColorName =  helper.getView(R.id.fl_color_name);

        // The height is 45 dp for one mx line plus 15 dp for each extra line, and an empty list
        // counts as one line. For example, 3 lines give 45 + 2 × 15 = 75 dp, while 0 or 1 line
        // gives 45 dp.
        int mxSize = item.getMxList().size() == 0?1:item.getMxList().size();
        int heightPx = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 45+ (mxSize-1)*15);
        int widthPx = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 70);

        // The cast requires the parent of fl_color_name to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) flColorName.getLayoutParams();
        layoutParams.width = widthPx;
        layoutParams.height = heightPx;

        flColorName.setLayoutParams(layoutParams);

        helper.setText(R.id.tv_bl_color, item.getColorName());

    }
}
