/*
 * Shows sales statistics per garment: its image, a number-and-name label, the quantity sold, the
 * amount, and a color-by-size grid that can be expanded. The grid uses two nested lists. rv_color
 * lists the color keys. rv_size is a grid whose first row holds the size names and whose later
 * rows hold each color's values in key order. The expanded state is kept on the DTO's showItem
 * flag, so it survives recycling, and the toggle updates the views directly. Taps on the image go
 * to the adapter's child click listener.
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
import link.kuaishou.m.statis.StatisClothingSaleDTO;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;

public class CusGoodsAdapter extends BaseQuickAdapter<StatisClothingSaleDTO, BaseViewHolder> {

    public CusGoodsAdapter(List<StatisClothingSaleDTO> data) {
        super(R.layout.cus_goods_statis_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisClothingSaleDTO item) {
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(),
                    item.getClothingImage(), (ImageView) helper.getView(R.id.imageview));
        helper.setText(R.id.tv_clothing_no_name, item.getClothingNo() + "-" + item.getClothingName());
        helper.setText(R.id.tv_sale_num, item.getSaleQty() + "");
        // The amount is converted through toString and Double.valueOf before
        // Tools.getPriceDeformatForW formats it.
        helper.setText(R.id.tv_all_price, Tools.getPriceDeformatForW(Double.valueOf(item.getSaleAmount().toString())));

        helper.addOnClickListener(R.id.imageview);
        ImageView iv_open = helper.getView(R.id.iv_open);
        iv_open.setSelected(item.isShowItem());
        View fl_sku = helper.getView(R.id.fl_sku);
        fl_sku.setVisibility(item.isShowItem() ? View.VISIBLE : View.GONE);
        RecyclerView rv_color = helper.getView(R.id.rv_color);
        RecyclerView rv_size = helper.getView(R.id.rv_size);

        if (item.getColorSizeMapNative() != null && !item.getColorSizeMapNative().isEmpty()) {
            Map map = item.getColorSizeMapNative();
            List colorList = new ArrayList<>(map.keySet());
            // the first color's sizes form the header row; each color's values follow
            List sizeList = new ArrayList<>(((Map) map.get(colorList.get(0))).keySet());
            // The cells line up only if every color map has the same size keys in the same order.
            // With colors Red and Blue and sizes S and M, the grid gets 2 columns and 6 cells: S,
            // M, then Red's two values, then Blue's.
            int mColumCount = sizeList.size();
            rv_color.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
            rv_size.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(), mColumCount));
            for (String key :
                    (List<String>) colorList) {
                sizeList.addAll(new ArrayList(((Map) map.get(key)).values()));
            }
            rv_color.setAdapter(new StatisColorAdapter(colorList));
            rv_size.setAdapter(new StatisSizeAdapter(sizeList, mColumCount));
        } else {
            rv_color.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
            rv_color.setAdapter(new StatisColorAdapter(new ArrayList<>()));
            rv_size.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(), 1));
            rv_size.setAdapter(new StatisSizeAdapter(new ArrayList<>(), 1));
        }
        iv_open.setTag(item);
        iv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the arrow is still bound to this item, then flips the flag and
                // the views together.
                if (v.getTag() == item) {
                    item.setShowItem(!item.isShowItem());
                    iv_open.setSelected(item.isShowItem());
                    fl_sku.setVisibility(item.isShowItem() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }
}
