/*
 * Renders one row per stock-check statistics entry: garment number and name, image, the
 * profit/loss quantity with its formatted amount, and a nested vertical list of detail entries
 * drawn by PdDetailAdapter. Each row's expanded state is stored on the data item through
 * isMoreItem and setMoreItem, so it survives view recycling. The isSku flag set through setSku
 * decides whether the colour-size line is shown. Taps on the account link and the image go to the
 * adapter's child click listener.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.StatisCheckStockSkuDTO;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;

public class PdtjAdapter extends BaseQuickAdapter<StatisCheckStockSkuDTO, BaseViewHolder> {

    /**
     * Only read inside convert, so it must be set before rows bind, or the list refreshed
     * afterwards, for the colour-size line to follow it.
     */
    boolean isSku;

    public void setSku(boolean sku) {
        isSku = sku;
    }

    public PdtjAdapter(List<StatisCheckStockSkuDTO> data) {
        super(R.layout.pdtj_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final StatisCheckStockSkuDTO item) {
        helper.setText(R.id.tv_cus_name, item.getClothingNo()+"-"+item.getClothingName());
        ImageView image = helper.getView(R.id.iv_clothing);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), item.getClothingImage(), image);
        helper.setText(R.id.tv_xl, item.getProfitLossQty()+"  "+ Tools.getPriceDeformatForW(item.getProfitLossAmount().doubleValue()));
        // A negative quantity is drawn green; zero and positive quantities are drawn orange.
        if (item.getProfitLossQty()<0){//盘亏
            helper.setTextColor(R.id.tv_xl, AppHolder.getApplicationContext().getResources().getColor(R.color.green));

        }else {
            helper.setTextColor(R.id.tv_xl, AppHolder.getApplicationContext().getResources().getColor(R.color.orange));

        }


        // A new layout manager and detail adapter are attached on every bind, so a recycled row
        // always shows the current item's detail entries.
        RecyclerView rvSku = helper.getView(R.id.rv_sku);
        rvSku.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        PdDetailAdapter pdDetailAdapter = new PdDetailAdapter(item.getCheckDetailDTOList());
        rvSku.setAdapter(pdDetailAdapter);
        final TextView tvMore =helper.getView(R.id.tv_more);
        if (item.isMoreItem()){
            tvMore.setText("收起↑");
            helper.setGone(R.id.ll_more, true);
        }else {
            tvMore.setText("展开↓");
            helper.setGone(R.id.ll_more, false);
        }


        if (isSku){
            helper.setGone(R.id.tv_sku, true);
            helper.setText(R.id.tv_sku, item.getColorName()+"-"+item.getSizeName());
        }else {
            helper.setGone(R.id.tv_sku, false);
            helper.setText(R.id.tv_sku, "");
        }
        // The item is stored as the tag so the listener acts only while this view still shows the
        // same item.
        tvMore.setTag(item);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() ==item){
                    // Flips the flag kept on the item and updates the row's views in place,
                    // without notifying the adapter.
                    item.setMoreItem(!item.isMoreItem());
                    if (item.isMoreItem()){
                        tvMore.setText("收起↑");
                        helper.setGone(R.id.ll_more, true);
                    }else {
                        tvMore.setText("展开↓");
                        helper.setGone(R.id.ll_more, false);
                    }
                }
            }
        });
        helper.addOnClickListener(R.id.tv_go_account, R.id.iv_clothing);
    }
}
