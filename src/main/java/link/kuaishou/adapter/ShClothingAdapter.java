/*
 * Renders each clothing line of a send bill as a row holding its clothing number and two nested
 * lists. Colors go in a vertical list, and size quantities go in a grid whose column count comes
 * from the item's color-size data. Items without that data get empty nested adapters and a
 * one-column grid. A dashed line separates rows and is hidden on the last one.
 */
package link.kuaishou.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.SendBillClothingDetailDTO;
import link.libcore.AppHolder;
import link.libcore.view.widget.ImaginaryLineView;

public class ShClothingAdapter extends BaseQuickAdapter<SendBillClothingDetailDTO, BaseViewHolder> {
    /**
     * Row count of the list given to the constructor; convert compares positions against it, so it
     * reflects the list as it was at construction.
     */
    int size;

    public ShClothingAdapter(List<SendBillClothingDetailDTO> mList) {
        super(R.layout.sh_clothing_item, mList);
        size = mList.size();
    }

    @Override
    protected void convert(BaseViewHolder helper, SendBillClothingDetailDTO item) {
        ImaginaryLineView line = helper.getView(R.id.line);
        line.setLineAttribute(0, 2, new float[]{18, 6});
        helper.setText(R.id.tv_clothing_no, item.getClothingNo());
        //商品颜色
        RecyclerView mRvColorList = helper.getView(R.id.rv_color_list);
        mRvColorList.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        //颜色数量
        RecyclerView mRvSizeNumList = helper.getView(R.id.rv_size_num_list);
        // Both nested lists get a fresh adapter on every bind, so a recycled row never keeps the
        // previous item's colors or sizes.
        if (item.getSkuColorSizeNum() != null) {
            SkuStockColorAdapter colorAdapter = new SkuStockColorAdapter(item.getSkuColorSizeNum().getColorList());
            mRvColorList.setAdapter(colorAdapter);
            mRvSizeNumList.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(), item.getSkuColorSizeNum().getColumNum()));
            SkuStockSizeAdapter adapter = new SkuStockSizeAdapter(item.getSkuColorSizeNum().getSizeNumList(), item.getSkuColorSizeNum().getColumNum());
            mRvSizeNumList.setAdapter(adapter);
        } else {
            SkuStockColorAdapter colorAdapter = new SkuStockColorAdapter(new ArrayList<>());
            mRvColorList.setAdapter(colorAdapter);
            mRvSizeNumList.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(), 1));
            SkuStockSizeAdapter adapter = new SkuStockSizeAdapter(new ArrayList<>(), 0);
            mRvSizeNumList.setAdapter(adapter);
        }
        // With three rows, size is 3 and only position 2 hides its line.
        line.setVisibility(helper.getLayoutPosition() == size - 1 ? View.GONE : View.VISIBLE);
    }
}
