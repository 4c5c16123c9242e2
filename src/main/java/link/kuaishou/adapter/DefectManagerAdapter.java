/*
 * Binds each DefectiveClothingPageDTO to a defect_manager_item row: code and name, stock count,
 * product image, and an expandable color/size breakdown in two nested lists. The expanded state is
 * kept on the DTO (isMore), so a recycled holder restores it on bind. The tv_more click flips the
 * flag and updates the row in place, and taps on the account link and the image go to the
 * adapter's child-click callback.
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
import link.kuaishou.m.mine.goods.DefectiveClothingPageDTO;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;

public class DefectManagerAdapter extends BaseQuickAdapter<DefectiveClothingPageDTO,BaseViewHolder> {
    public DefectManagerAdapter(List<DefectiveClothingPageDTO> data) {
        super(R.layout.defect_manager_item,data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final DefectiveClothingPageDTO item) {
        // For example, clothing number "A01" and name "Coat" give "A01-Coat", and a null part
        // prints as "null".
        helper.setText(R.id.tv_clothing_no_name,item.getClothingNo()+"-"+item.getClothingName());
        // Prefixing "" makes the stock count text, so the CharSequence overload of setText is
        // used.
        helper.setText(R.id.tv_stock_num,""+item.getStockNum());

        GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(),item.getImageUrl(),(ImageView)helper.getView(R.id.iv_good_img));
        RecyclerView rvColorList = helper.getView(R.id.rv_color_list);
        rvColorList.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        RecyclerView rvSizeNumList = helper.getView(R.id.rv_size_num_list);
        // The layout manager and adapters are replaced on each bind. The grid span count and the
        // size adapter's column count both come from getColumNum.
        if(item.getSkuColorSizeNum() != null)
        {
            rvColorList.setAdapter(new SkuStockColorAdapter(item.getSkuColorSizeNum().getColorList()));
            rvSizeNumList.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(),item.getSkuColorSizeNum().getColumNum()));
            rvSizeNumList.setAdapter(new SkuStockSizeAdapter(item.getSkuColorSizeNum().getSizeNumList(),item.getSkuColorSizeNum().getColumNum()));
        }else {
            // With no breakdown, both lists get empty data. The grid uses span 1, the lowest value
            // GridLayoutManager accepts, while the size adapter is told 0 columns.
            rvColorList.setAdapter(new SkuStockColorAdapter(new ArrayList<>()));
            rvSizeNumList.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(),1));
            rvSizeNumList.setAdapter(new SkuStockSizeAdapter(new ArrayList<>(),0));
        }

        final TextView tvMore = helper.getView(R.id.tv_more);
        if(item.isMore())
        {
            tvMore.setText("收起↑");
            helper.setGone(R.id.ll_more,true);
        }else {
            tvMore.setText("展开↓");
            helper.setGone(R.id.ll_more,false);
        }
        // The tag holds the item from the latest bind, and the click acts only when it matches the
        // item this listener captured.
        tvMore.setTag(item);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getTag() == item)
                {
                    // The flag is toggled first, and the text and ll_more visibility then follow
                    // its new value. setGone with true shows the view and false hides it.
                    item.setMore(!item.isMore());
                    if(item.isMore())
                    {
                        tvMore.setText("收起↑");
                        helper.setGone(R.id.ll_more,true);
                    }else {
                        tvMore.setText("展开↓");
                        helper.setGone(R.id.ll_more,false);
                    }
                }
            }
        });
        helper.addOnClickListener(R.id.tv_to_account,R.id.iv_good_img);
    }
}
