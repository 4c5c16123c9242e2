/*
 * Binds one size row of a color's stock: size name, stock quantity, and two further quantities
 * each followed by a parenthesized 匹 count, on a striped background.
 */
package link.kuaishou.adapter;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.factory.ClothingSizeStockDTO;

public class CckcDetailSkuAdapter extends BaseQuickAdapter<ClothingSizeStockDTO, BaseViewHolder> {

    public CckcDetailSkuAdapter(List<ClothingSizeStockDTO> data){
        super(R.layout.cckc_sku_scroll_item, data);
    }



    @Override
    protected void convert(final BaseViewHolder holder, final ClothingSizeStockDTO dto) {

        holder.setText(R.id.tv_sku_size, dto.getSizeName());
        //库存
        holder.setText(R.id.tv_sku_stock, dto.getQty()+"");
        holder.setText(R.id.tv_wcbl, dto.getClothQty()+"");
        // getpNum pairs with getClothQty, and getNotInPNum pairs with getClothNotInQty. Each count
        // is wrapped as "(n匹)", so 4 becomes "(4匹)".
        holder.setText(R.id.tv_pnum, "(" + dto.getpNum() + "匹)");
        holder.setText(R.id.tv_wdbl, dto.getClothNotInQty()+"");
        holder.setText(R.id.tv_wdnum, "(" + dto.getNotInPNum() + "匹)");

        View llSku = holder.getView(R.id.ll_sku);
        // Rows are striped by layout position: even rows (0, 2, …) stay transparent and odd rows
        // get color_eeeeee. Both branches set a color, so a recycled view never keeps the previous
        // row's stripe.
        if(holder.getLayoutPosition()%2 ==0 ) {
            llSku.setBackgroundColor(Color.TRANSPARENT);
        }else{
            llSku.setBackgroundColor(mContext.getResources().getColor(R.color.color_eeeeee));
        }
    }
}
