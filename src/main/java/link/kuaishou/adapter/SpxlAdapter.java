/*
 * Binds one sales-statistics row per clothing item: its title, image, sales quantity and amount,
 * gross profit and margin, and a nested color list beside a size grid built from the item's
 * color-to-size map. Each figure uses its preformatted "UI" string when that is not empty, and
 * otherwise formats the raw number. The isOpen flag is set from outside and masks the raw profit
 * figures. Taps on the image and on the menu icon go to the ISpxlView given at construction.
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
import link.kuaishou.p.statis.ISpxlInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;

public class SpxlAdapter extends BaseQuickAdapter<StatisClothingSaleDTO, BaseViewHolder> {

    /**
     * Receives the image and menu taps. It is set once in the constructor.
     */
    ISpxlInterface.ISpxlView mISpxlView;
    /**
     * When true, raw profit and margin show as "***". Preformatted UI strings are still shown.
     * setOpen does not refresh the list, so a change only reaches rows bound after it.
     */
    boolean isOpen;

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public SpxlAdapter( List<StatisClothingSaleDTO> data, ISpxlInterface.ISpxlView mISpxlView) {
        super(R.layout.spxl_item_layout, data);
        this.mISpxlView = mISpxlView;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final StatisClothingSaleDTO item) {
        helper.setText(R.id.tv_cus_name,item.getClothingNo()+"-"+item.getClothingName());
        final ImageView iv_menu=helper.getView(R.id.iv_menu);
        final ImageView ivClothing=helper.getView(R.id.iv_clothing);
        // The tag is cleared here and set to the current item only once binding is done. The click
        // handlers below act only when the tag is that same item.
        ivClothing.setTag(null);
        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(), item.getClothingImage(),ivClothing);
        // Preformatted text wins; otherwise the raw quantity is turned into text by concatenation.
        if(StringUtil.isNotEmpty(item.getSaleQtyUI())){
            helper.setText(R.id.tv_xl,item.getSaleQtyUI());
        }else{
            helper.setText(R.id.tv_xl,""+item.getSaleQty());
        }
        if(StringUtil.isNotEmpty(item.getSaleAmountUI())){
            helper.setText(R.id.tv_xse,item.getSaleAmountUI());
        }else{
            helper.setText(R.id.tv_xse, Tools.getPriceDeformatForW(item.getSaleAmount().doubleValue()));
        }
        if(StringUtil.isNotEmpty(item.getGrossProfitUI())) {
            helper.setText(R.id.tv_ml, item.getGrossProfitUI());
        }else{
            // Masking happens only in this fallback branch, so a non-empty getGrossProfitUI is
            // shown even when isOpen is true.
            if(isOpen){
                helper.setText(R.id.tv_ml, "***");
            }else{
                helper.setText(R.id.tv_ml, Tools.getPriceDeformatForW(item.getGrossProfit().doubleValue()));
            }
        }
        if(StringUtil.isNotEmpty(item.getGrossProfitMarginUI())) {
            helper.setText(R.id.tv_mll, item.getGrossProfitMarginUI());
        }else{
            if(isOpen){
                helper.setText(R.id.tv_mll, "***" );
            }else{
                // The margin is a fraction scaled to percent: 0.256 is passed to get2Number as
                // 25.6 before "%" is appended.
                helper.setText(R.id.tv_mll,Tools.get2Number(item.getGrossProfitMargin().doubleValue()*100.00)+"%" );
            }
        }

        // Visibility follows the item's own isShowItem flag, so the shown or hidden state survives
        // view recycling.
        helper.getView(R.id.fl_sku).setVisibility(item.isShowItem()? View.VISIBLE:View.GONE);

        RecyclerView rv_color=helper.getView(R.id.rv_color);
        RecyclerView rv_size=helper.getView(R.id.rv_size);
        if(item.getColorSizeMapNative()!=null && !item.getColorSizeMapNative().isEmpty()){
            Map<String,Map<String,String>> colorSizeMap= item.getColorSizeMapNative();
            List<String> colorList=new ArrayList<>(colorSizeMap.keySet());
            // The column headers are the first color's size keys. The grid assumes every color
            // lists the same sizes in the same order.
            List<String> sizeList=new ArrayList<>(colorSizeMap.get(colorList.get(0)).keySet());
            int size=sizeList.size();
            rv_color.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
            // There is one grid column per size, so sizeList wraps into rows: a header row of size
            // names, then one row of values for each color.
            rv_size.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(),size));
            // Example: colors red and blue with sizes S and M give size 2 and sizeList [S, M,
            // redS, redM, blueS, blueM]. That is three rows of two, and the value rows follow
            // colorList order.
            for(String colorStr:colorList){
                Map<String,String> smap=colorSizeMap.get(colorStr);
                List<String> sList=new ArrayList<>(smap.values());
                sizeList.addAll(sList);
            }
            rv_color.setAdapter(new StatisColorAdapter(colorList));
            rv_size.setAdapter(new StatisSizeAdapter(sizeList,size));
        }else {
            rv_color.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
            rv_color.setAdapter(new StatisColorAdapter(new ArrayList<String>()));
            rv_size.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(),1));
            rv_size.setAdapter(new StatisSizeAdapter(new ArrayList<String>(),1));
        }
        ivClothing.setTag(item);
        ivClothing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The identity check on the tag ties the tap to the item this view is bound to
                // now.
                if(v.getTag()==item) {
                    mISpxlView.getImage( item.getClothingId());
                }
            }
        });
        iv_menu.setTag(item);
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getTag()==item){
                    // The icon view itself is passed along so the menu can be anchored to it.
                    mISpxlView.getMenu(item,iv_menu);
                }
            }
        });
    }


}
