/*
 * Binds one row per color of a cut-stock item: the color name on the left and a nested list of
 * that color's sizes, rendered by CckcDetailSkuAdapter.
 */
package link.kuaishou.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.factory.ClothingColorStockDTO;
import link.libcore.AppHolder;
import link.libcore.util.SystemManageUtil;

public class CckcDetailAdapter extends BaseQuickAdapter<ClothingColorStockDTO, BaseViewHolder> {

    public CckcDetailAdapter(List<ClothingColorStockDTO> data){
        super(R.layout.cckc_sku_layout, data);
    }



    @Override
    protected void convert(final BaseViewHolder holder, final ClothingColorStockDTO dto) {
        TextView textHeader = holder.getView(R.id.tv_color);
        textHeader.setText(dto.getColorName());
        int height = dto.getSizeStockDTOList().size();
        // The label grows by 35dp per size row so that it spans the nested list beside it. For
        // example, 3 sizes give 105dp before conversion to pixels, and an empty size list gives a
        // height of 0.
        textHeader.setHeight(SystemManageUtil.dip2px(mContext, height*35));
        RecyclerView rvGoods = holder.getView(R.id.rv_sku);
        // A new layout manager and adapter are made on every bind, so the nested list follows
        // whichever DTO this row now shows.
        rvGoods.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        //设置适配器
        CckcDetailSkuAdapter cgKcAdapter = new CckcDetailSkuAdapter(dto.getSizeStockDTOList());
        rvGoods.setAdapter(cgKcAdapter);
    }
}
