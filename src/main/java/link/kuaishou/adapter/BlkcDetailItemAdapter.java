/*
 * Binds one detail row per stock detail: its mx lines stacked in one text view, then piece count,
 * quantity, price and amount. The row height uses the same formula as BlkcColorAdapter, so the two
 * columns stay level. The mx column width is the same dp value that BlkcAdapter applies to fl_mx.
 */
package link.kuaishou.adapter;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.factory.ClothStockDetailDTO;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.SystemManageUtil;

/**
 * 查看布料商明细适配器 子件明细 sku
 */
public class BlkcDetailItemAdapter extends BaseQuickAdapter<ClothStockDetailDTO, BaseViewHolder> {

    /**
     * Pixel width of the mx column, converted once from the dp value passed in and applied to
     * every row.
     */
    int width;

    public BlkcDetailItemAdapter(List<ClothStockDetailDTO> data, int mxWidth) {
        super(R.layout.bl_sku_item, data);
        width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(),mxWidth);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClothStockDetailDTO item) {

        // An empty mx list still gets the 45 dp height of a single line.
        int mxSize = item.getMxList().size() == 0?1:item.getMxList().size();
        int heightPx = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 45+ (mxSize-1)*15);

        LinearLayout llSku = helper.getView(R.id.ll_sku);

        // The cast to RecyclerView.LayoutParams requires ll_sku to be the row root, so setting its
        // height fixes the height of the whole row.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) llSku.getLayoutParams();
        layoutParams.height = heightPx;
        llSku.setLayoutParams(layoutParams);

        FrameLayout flColor =  helper.getView(R.id.fl_color);

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) flColor.getLayoutParams();
        // Using the width shared with the parent row keeps this column the same width as fl_mx in
        // BlkcAdapter.
        layoutParams2.width = width;

        flColor.setLayoutParams(layoutParams2);

        // Lines are joined with a newline between them and none at the end, so a and b give a,
        // newline, b, and an empty list gives empty text; the number of lines therefore matches
        // the height computed above.
        StringBuilder mxStr = new StringBuilder();
        int listSize = item.getMxList().size();
        for (int i = 0; i < listSize; i++) {
            mxStr.append(item.getMxList().get(i));
            if (i != listSize-1) mxStr.append("\n");
        }
        helper.setText(R.id.tv_bl_mx,mxStr.toString());

        // Price and amount use the same formatter as the quantity.
        helper.setText(R.id.tv_bl_ps,item.getpNum()+"");
        helper.setText(R.id.tv_bl_sl, Tools.getPointStr(item.getQty()));
        helper.setText(R.id.tv_bl_dj, Tools.getPointStr(item.getPrice()));
        helper.setText(R.id.tv_bl_prcie, Tools.getPointStr(item.getAmount()));

    }
}
