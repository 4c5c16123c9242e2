/*
 * Shows per-clothing return statistics: name, image, sales and return quantities, and two rates.
 * Each row can expand a color-by-size table built from the item's nested map. Image and menu
 * clicks are passed to ISpxlView together with the bound item.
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
import link.kuaishou.m.statis.StatisClothingBackDTO;
import link.kuaishou.p.statis.IThtjInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;

public class ThtjAdapter extends BaseQuickAdapter<StatisClothingBackDTO,BaseViewHolder> {
    /**
     * Receives image and menu requests raised from rows.
     */
    IThtjInterface.ISpxlView mISpxlView;

    boolean isOpen;

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public ThtjAdapter(List<StatisClothingBackDTO> data, IThtjInterface.ISpxlView iSpxlView) {
        super(R.layout.thtj_item_layout, data);
        this.mISpxlView=iSpxlView;
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisClothingBackDTO item) {
        helper.setText(R.id.tv_cus_name,item.getClothingNo()+"-"+item.getClothingName());
        ImageView iv_clothing=helper.getView(R.id.iv_clothing);
        ImageView iv_menu=helper.getView(R.id.iv_menu);
        iv_clothing.setTag(null);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(),item.getClothingImage(),iv_clothing);
        // A preformatted UI string is preferred when present. Otherwise the raw quantity is shown.
        if (StringUtil.isNotEmpty(item.getSaleQtyUI())){
            helper.setText(R.id.tv_xse,item.getSaleQtyUI());
        }else {
            helper.setText(R.id.tv_xse,item.getSaleQty()+"");
        }
        if (StringUtil.isNotEmpty(item.getBackQtyUI())){
            helper.setText(R.id.tv_xl,item.getBackQtyUI());
        }else {
            helper.setText(R.id.tv_xl,item.getBackQty()+"");
        }

        // Rates are stored as fractions and shown as percentages, so 0.125 becomes
        // get2Number(12.5) followed by "%".
        helper.setText(R.id.tv_ml, Tools.get2Number(item.getTotalBackRate()*100)+"%");
        helper.setText(R.id.tv_jd, Tools.get2Number(item.getBackRate()*100)+"%");
        // Whether the size table is visible comes from the item's own isShowItem flag.
        helper.getView(R.id.fl_sku).setVisibility(item.isShowItem()?View.VISIBLE:View.GONE);

        RecyclerView rv_color = helper.getView(R.id.rv_color);
        RecyclerView rv_size = helper.getView(R.id.rv_size);
        // The map goes from a color key to a map of size key to value. The table needs at least
        // one color, because the first color's size keys become the header row.
        if (item.getColorSizeMapNative()!=null && !item.getColorSizeMapNative().isEmpty()){

            Map colorSizeMapNative = item.getColorSizeMapNative();
            List<String> colors = new ArrayList<>(colorSizeMapNative.keySet());
            //尺码KEY
            List sizeKeys = new ArrayList<>(((Map) colorSizeMapNative.get(colors.get(0))).keySet());
            //SKU的尺码列
            int sizeColumn=sizeKeys.size();
            //颜色
            rv_color.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
            //尺码
            rv_size.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(),sizeColumn));

            //SKU尺码
            for (String colorCode:colors){
                // Each color's size values are added after the header keys, so the grid fills one
                // header row and then one row per color. Colors are read in the same list order
                // given to rv_color, which keeps the rows lined up. For example, two colors with
                // sizes S and M give 6 cells in 2 columns.
                Map sizes = (Map) colorSizeMapNative.get(colorCode);
                sizeKeys.addAll(new ArrayList(sizes.values()));
            }
            rv_color.setAdapter(new StatisColorAdapter(colors));
            rv_size.setAdapter(new StatisSizeAdapter(sizeKeys,sizeColumn));
        }else {
            // When there is no data, empty adapters are set so a recycled row shows no stale
            // table. The grid gets 1 column because GridLayoutManager rejects a span count below
            // 1.
            rv_color.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
            rv_color.setAdapter(new StatisColorAdapter(new ArrayList<>()));
            rv_size.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(),1));
            rv_size.setAdapter(new StatisSizeAdapter(new ArrayList<>(),1));
        }
        // As with the image, clicks act only while the view's tag is still this item, so recycled
        // rows cannot trigger actions for a previous item.
        iv_clothing.setTag(item);
        iv_clothing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag()==item){
                    mISpxlView.getImage(item.getClothingId());
                }
            }
        });
        iv_menu.setTag(item);
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag()==item){
                    // The menu icon is passed along with the item, so the callback has a view to
                    // anchor the menu on.
                    mISpxlView.getMenu(item,iv_menu);
                }
            }
        });
    }
}
