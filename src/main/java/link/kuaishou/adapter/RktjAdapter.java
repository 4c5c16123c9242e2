/*
 * Binds stock-in statistics per clothing item. Each row shows the style number and name, the
 * image, the quantity, the cost amount and two nested lists of colours and size quantities. The
 * setSku flag switches between a per-style view, which has an expand/collapse toggle, and a
 * per-SKU view, which shows colour and size text instead. The expanded state lives on each item
 * through setMoreItem, so it survives view recycling. Taps on the menu icon and the image go to
 * the adapter's child click listener.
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

/**
 * 入库统计列表
 */

public class RktjAdapter extends BaseQuickAdapter<StatisStockSkuDTO, BaseViewHolder> {
    /**
     * Read on every bind, so the host must refresh the list after calling setSku.
     */
    boolean isSku;

    public void setSku(boolean sku) {
        isSku = sku;
    }

    /**
     * The parameter is the data list; the layout is fixed to rk_item_layout.
     */
    public RktjAdapter(List<StatisStockSkuDTO> layoutResId) {
        super(R.layout.rk_item_layout, layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final StatisStockSkuDTO item) {
        helper.setText(R.id.tv_cus_name, item.getClothingNo() + "-" + item.getClothingName());
        ImageView iv_clothing = helper.getView(R.id.iv_clothing);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), item.getClothingImage(), iv_clothing);
        helper.setText(R.id.tv_xl, item.getQty() + "");
        double costAmount = item.getCostAmount().doubleValue();
        // Amounts above 10000 are shown in units of 万. For example, 25000 becomes 2.5 formatted
        // plus "万", while exactly 10000 stays as the raw formatted value.
        if(costAmount > 10000) {
            helper.setText(R.id.tv_xse, Tools.getPriceDeformat(costAmount / 10000) + "万");
        } else {
            helper.setText(R.id.tv_xse, Tools.getPriceDeformat(costAmount));
        }

        // New layout managers and adapters are built on every bind, so recycled rows never keep
        // the previous item's nested data.
        RecyclerView rv_color_list = helper.getView(R.id.rv_color_list);
        rv_color_list.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        RecyclerView rv_size_num_list = helper.getView(R.id.rv_size_num_list);
        if (item.getSkuColorSizeNum() != null) {
            rv_color_list.setAdapter(new SkuStockColorAdapter(item.getSkuColorSizeNum().getColorList()));
            // The grid span comes from getColumNum(), and the same count goes to the size adapter.
            rv_size_num_list.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(), item.getSkuColorSizeNum().getColumNum()));
            rv_size_num_list.setAdapter(new SkuStockSizeAdapter(item.getSkuColorSizeNum().getSizeNumList(), item.getSkuColorSizeNum().getColumNum()));
        } else {
            rv_color_list.setAdapter(new SkuStockColorAdapter(new ArrayList<>()));
            // With no colour and size data, both lists get empty data. The grid still uses span 1,
            // because GridLayoutManager rejects a span below 1.
            rv_size_num_list.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(), 1));
            rv_size_num_list.setAdapter(new SkuStockSizeAdapter(new ArrayList<>(), 0));
        }
        TextView tv_more = helper.getView(R.id.tv_more);
        // The initial text and the visibility of ll_more come from the item's stored state, so a
        // recycled row reflects its own item.
        if (item.isMoreItem()) {
            tv_more.setText("收起↑");
            helper.setGone(R.id.ll_more, true);
        } else {
            tv_more.setText("展开↓");
            helper.setGone(R.id.ll_more, false);
        }
        // In SKU mode the toggle is hidden and tv_sku shows "colour-size". Otherwise tv_sku is
        // collapsed and cleared.
        if (isSku) {
            tv_more.setVisibility(View.GONE);
            helper.setGone(R.id.tv_sku, true);
            helper.setText(R.id.tv_sku, item.getColorName() + "-" + item.getSizeName());
        } else {
            tv_more.setVisibility(View.VISIBLE);
            helper.setGone(R.id.tv_sku, false);
            helper.setText(R.id.tv_sku, "");
        }
        // The tag and the listener are both reset on every bind. A click toggles only while the
        // tag still refers to the item captured here.
        tv_more.setTag(item);
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == item) {
                    // The flag is flipped on the model first, and the views are updated from it.
                    // The row therefore stays consistent when it is bound again.
                    item.setMoreItem(!item.isMoreItem());
                    if (item.isMoreItem()) {
                        tv_more.setText("收起↑");
                        helper.setGone(R.id.ll_more, true);
                    } else {
                        tv_more.setText("展开↓");
                        helper.setGone(R.id.ll_more, false);
                    }
                }
            }
        });
        helper.addOnClickListener(R.id.iv_menu, R.id.iv_clothing);
    }
}
