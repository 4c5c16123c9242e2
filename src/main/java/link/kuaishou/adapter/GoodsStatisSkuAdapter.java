/*
 * Binds one size row of stock statistics: the size, stock quantity, owed quantity, quantity
 * available to sell (red when negative) and three configurable columns. The first three labels
 * decide, by their order, what fills tv_cgwd, tv_cp and tv_bl: cloth in the factory, cut pieces in
 * the factory, or the quantity purchased but not yet arrived. Rows alternate between transparent
 * and grey by layout position.
 */
package link.kuaishou.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.StatisSkuDetailDTO;

/**
 * 颜色 统计sku适配器
 */
public class GoodsStatisSkuAdapter extends BaseQuickAdapter<StatisSkuDetailDTO, BaseViewHolder> {

    /**
     * Must hold at least three non-null labels, because get(i) for i up to 2 and the string switch
     * depend on it.
     */
    List<String> labelList;

    public GoodsStatisSkuAdapter(List<StatisSkuDetailDTO> data, List<String> labelList) {
        super(R.layout.statis_sku_item, data);
        this.labelList = labelList;
    }


    @Override
    protected void convert(BaseViewHolder helper, StatisSkuDetailDTO item) {
        helper.setText(R.id.tv_cm, item.getSizeName());
        helper.setText(R.id.tv_kc, item.getQty() + "");
        String cgwdText = "";
        String cpText = "";
        String blText = "";
        // The position in labelList picks the column, whatever the label: index 0 fills tv_cgwd, 1
        // fills tv_cp and 2 fills tv_bl. For example, the labels 采购未到, 在厂布料, 在厂裁片 put the
        // not-arrived quantity in tv_cgwd, cut cloth in tv_cp and cut clothing in tv_bl.
        for (int i = 0; i < 3; i++) {
            String text = "";
            switch (labelList.get(i)) {
                case "在厂布料":
                    text = item.getCutCloth();
                    break;
                case "在厂裁片":
                    text = item.getCutClothing();
                    break;
                case "采购未到":
                    // This value goes through String.valueOf, while the other two getters already
                    // return strings.
                    text = String.valueOf(item.getPurchaseNotQty());
                    break;
                // An unrecognised label leaves its column blank.
                default:
                    break;

            }
            if (i == 0) {
                cgwdText = text;
            } else if (i == 1) {
                cpText = text;
            } else if (i == 2) {
                blText = text;
            }
        }
        helper.setText(R.id.tv_qh, item.getOweQty() + "");
        helper.setText(R.id.tv_cgwd, cgwdText);
        helper.setText(R.id.tv_cp, cpText);
        helper.setText(R.id.tv_bl, blText);
        TextView tvKm = helper.getView(R.id.tv_km);
        tvKm.setText(item.getMaySaleQty() + "");
        View llSku = helper.getView(R.id.ll_sku);
        // A negative quantity available to sell is shown in red, and any other in black.
        if (item.getMaySaleQty() < 0) {
            tvKm.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            tvKm.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        int position = helper.getLayoutPosition();
        // Even layout positions are transparent and odd ones grey, which stripes the rows.
        if (position % 2 == 0) {
            llSku.setBackgroundColor(Color.TRANSPARENT);
        } else {
            llSku.setBackgroundColor(mContext.getResources().getColor(R.color.color_eeeeee));
        }
    }
}
