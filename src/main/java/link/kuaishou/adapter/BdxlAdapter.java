/*
 * Binds each replenishment statistics row: clothing number and name, image, sales and
 * replenishment quantities and counts, two rates shown as percentages, and a colour-by-size
 * breakdown built from the item's nested map. The breakdown uses two nested RecyclerViews: a
 * vertical colour list and a grid whose first row holds the size titles and whose later rows hold
 * each colour's values. Taps on the image and on the menu icon go to the ISpxlView given at
 * construction. That view receives the clothing id for an image tap, and the item plus the tapped
 * icon for a menu tap.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import link.kuaishou.R;
import link.kuaishou.m.statis.StatisClothingReplenishDTO;
import link.kuaishou.p.statis.IBdxlInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;

public class BdxlAdapter extends BaseQuickAdapter<StatisClothingReplenishDTO, BaseViewHolder> {

    boolean isOpen;
    /**
     * Receives image and menu taps from every bound row; it is called from the click listeners,
     * not during binding.
     */
    IBdxlInterface.ISpxlView mISpxlView;

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public BdxlAdapter(List<StatisClothingReplenishDTO> data, IBdxlInterface.ISpxlView mISpxlView) {
        super(R.layout.bdxl_item_layout, data);
        this.mISpxlView = mISpxlView;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final StatisClothingReplenishDTO item) {
        // The title is the number and name joined by a hyphen, so number A01 and name Shirt give
        // A01-Shirt.
        String nameStr = item.getClothingNo() + "-" + item.getClothingName();
        helper.setText(R.id.tv_cus_name, nameStr);

        ImageView menu = helper.getView(R.id.iv_menu);
        ImageView ivClothing = helper.getView(R.id.iv_clothing);
        ivClothing.setTag(null);
        String imgUrl = item.getClothingImage();
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), imgUrl, ivClothing);

        // A non-empty preformatted quantity string is shown as is, and the raw number is printed
        // only when that string is empty; the replenishment quantity below follows the same rule.
        if (StringUtil.isNotEmpty(item.getSaleQtyUI())) {
            helper.setText(R.id.tv_xse, item.getSaleQtyUI());
        } else {
            helper.setText(R.id.tv_xse, item.getSaleQty() + "");
        }

        helper.setText(R.id.tv_bdk, item.getReplenishCsrNum() + "");
        helper.setText(R.id.tv_xlk, item.getSaleCsrNum() + "");
        if (StringUtil.isNotEmpty(item.getReplenishQtyUI())) {
            helper.setText(R.id.tv_xl, item.getReplenishQtyUI());
        }else {
            helper.setText(R.id.tv_xl, item.getReplenishQty() + "");
        }
        // Rates are fractions scaled by 100 before formatting, so a rate of 0.125 is passed as
        // 12.5 and then suffixed with a percent sign.
        helper.setText(R.id.tv_ml, Tools.get2Number(item.getTotalReplenishRate() * 100.0) + "%");
        helper.setText(R.id.tv_jd, Tools.get2Number(item.getReplenishRate() * 100.0) + "%");

        View fl_sku = helper.getView(R.id.fl_sku);
        // The breakdown section follows the item's own show flag, so whether it is open is taken
        // from the data on every bind and not from the recycled view.
        fl_sku.setVisibility(item.isShowItem() ? View.VISIBLE : View.GONE);

        RecyclerView rvColor = helper.getView(R.id.rv_color);
        RecyclerView rvSize = helper.getView(R.id.rv_size);
        List<String> detailList = new ArrayList<>();
        int detailSize = 0;
        if (item.getColorSizeMapNative() != null) {
            Map<String, Map<String, String>> colorSizeMap = item.getColorSizeMapNative();
            List<String> colorList = new ArrayList<>(colorSizeMap.keySet());
            // Size titles are the keys of the first colour's map, and their count becomes the grid
            // span; columns line up only when every colour's map has the same sizes in the same
            // order.
            List<String> sizeTitle = new ArrayList<>((colorSizeMap.get(colorList.get(0))).keySet());
            detailSize = sizeTitle.size();
            rvColor.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
            rvSize.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(), detailSize));
            // Values are appended colour by colour. With colours red and blue and sizes S, M and
            // L, the list is S, M, L, then red's three values, then blue's. A span of 3 therefore
            // gives one title row and one row per colour.
            for (String color : colorList) {
                Map<String, String> map = colorSizeMap.get(color);
                List<String> sizeDetailList = new ArrayList<>(map.values());
                detailList.addAll(sizeDetailList);
            }
            sizeTitle.addAll(detailList);
            rvColor.setAdapter(new StatisColorAdapter(colorList));
            rvSize.setAdapter(new StatisSizeAdapter(sizeTitle, detailSize));

        } else {
            // Without a map, both lists get empty adapters, which clears any breakdown left on a
            // recycled row.
            rvColor.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
            rvColor.setAdapter(new StatisColorAdapter(new ArrayList<String>()));
            rvSize.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(), 1));
            rvSize.setAdapter(new StatisSizeAdapter(new ArrayList<String>(), 1));
        }

        // The tag is set to the bound item after the image load starts. The click checks compare
        // the tag by reference, so they act only for the exact object this row was last bound to.
        ivClothing.setTag(item);
        ivClothing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() == item) {
                    mISpxlView.getImage(item.getClothingId());
                }
            }
        });

        // The menu callback receives the item together with the icon view that was tapped.
        menu.setTag(item);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() == item) {
                    mISpxlView.getMenu(item, menu);
                }
            }
        });
    }
}
