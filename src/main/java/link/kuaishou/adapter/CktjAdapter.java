/*
 * Binds StatisStockSkuDTO rows of ck_item_layout: name, image, quantity and cost amount, plus
 * nested lists of colors and per-size quantities inside an expandable section. Expansion state is
 * kept on the item through isMoreItem, so it survives row recycling, and the click handler flips
 * it in place. setSku switches every row between two modes. One shows a color-size label and hides
 * the expand toggle; the other shows the toggle.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.StatisStockSkuDTO;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;

public class CktjAdapter extends BaseQuickAdapter<StatisStockSkuDTO, BaseViewHolder> {

    /**
     * Read at bind time, so call setSku before the list is shown or refresh the list after
     * changing it.
     */
    boolean isSku;

    public CktjAdapter(List<StatisStockSkuDTO> datas) {
        super(R.layout.ck_item_layout, datas);
    }

    public void setSku(boolean sku) {
        isSku = sku;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final StatisStockSkuDTO item) {

        helper.setText(R.id.tv_cus_name, item.getClothingNo() + "-" + item.getClothingName());
        ImageView ivClothing = helper.getView(R.id.iv_clothing);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), item.getClothingImage(), ivClothing);
        helper.setText(R.id.tv_xl, item.getQty() + "");
        final double costAmount = item.getCostAmount().doubleValue();
        // Amounts strictly above 10000 are divided by 10000 and given the suffix 万. So 25000 shows
        // as getPriceDeformat(2.5) plus 万, while exactly 10000 shows in full.
        if (costAmount > 10000) {
            helper.setText(R.id.tv_xse, Tools.getPriceDeformat(costAmount / 10000) + "万");
        } else {
            helper.setText(R.id.tv_xse, Tools.getPriceDeformat(costAmount));
        }
        RecyclerView rvColorlist = helper.getView(R.id.rv_color_list);
        rvColorlist.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        RecyclerView rvSizeNumList = helper.getView(R.id.rv_size_num_list);
        // Without color-size data both nested lists get empty adapters. The grid still gets a span
        // of 1 because GridLayoutManager rejects a span count below 1.
        if (item.getSkuColorSizeNum() != null) {
            rvColorlist.setAdapter(new SkuStockColorAdapter(item.getSkuColorSizeNum().getColorList()));
            rvSizeNumList.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(), item.getSkuColorSizeNum().getColumNum()));
            rvSizeNumList.setAdapter(new SkuStockSizeAdapter(item.getSkuColorSizeNum().getSizeNumList(), item.getSkuColorSizeNum().getColumNum()));
        } else {
            rvColorlist.setAdapter(new SkuStockColorAdapter(new ArrayList<>()));
            rvSizeNumList.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(), 1));
            rvSizeNumList.setAdapter(new SkuStockSizeAdapter(new ArrayList<>(), 0));
        }

        final TextView tvMore = helper.getView(R.id.tv_more);
        if (item.isMoreItem()) {
            tvMore.setText("收起↑");
            helper.setGone(R.id.ll_more, true);
        } else {
            tvMore.setText("展开↓");
            helper.setGone(R.id.ll_more, false);
        }

        // In SKU mode the toggle is hidden, so ll_more stays however isMoreItem left it.
        if (isSku) {
            tvMore.setVisibility(View.GONE);
            helper.setGone(R.id.tv_sku, true);
            helper.setText(R.id.tv_sku, item.getColorName() + "-" + item.getSizeName());
        } else {
            tvMore.setVisibility(View.VISIBLE);
            helper.setGone(R.id.tv_sku, false);
            helper.setText(R.id.tv_sku, "");
        }

        // The tag ties the toggle to the item bound last, and the reference check makes a click
        // act only on that item. The handler updates the views directly instead of notifying the
        // adapter.
        tvMore.setTag(item);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    item.setMoreItem(!item.isMoreItem());
                    if (item.isMoreItem()) {
                        tvMore.setText("收起↑");

                        helper.setGone(R.id.ll_more, true);
                    } else {
                        tvMore.setText("展开↓");
                        helper.setGone(R.id.ll_more, false);
                    }
                }
            }
        });
        // Clicks on these two child views go to whatever item-child click listener the owner set
        // on this adapter.
        helper.addOnClickListener(R.id.tv_go_account, R.id.iv_clothing);
    }
}
