/*
 * Binds one size row of purchase statistics: size name and the purchased, in, returned and
 * outstanding quantities. It highlights any nonzero outstanding value and stripes rows by
 * position.
 */
package link.kuaishou.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.StatisSkuDetailDTO;

public class CgSkuItemAdapter extends BaseQuickAdapter<StatisSkuDetailDTO, BaseViewHolder> {

    public CgSkuItemAdapter(List<StatisSkuDetailDTO> data){
        super(R.layout.cg_sku_item, data);
    }



    @Override
    protected void convert(BaseViewHolder holder, StatisSkuDetailDTO dto) {
        holder.setText(R.id.tv_cm, dto.getSizeName());
        holder.setText(R.id.tv_cgsl, dto.getQty()+"");
        holder.setText(R.id.tv_cgyd, dto.getInQty()+"");
        holder.setText(R.id.tv_cgth, dto.getReturnQty()+"");
        TextView tv_wd = holder.getView(R.id.tv_cgwd);
        tv_wd.setText(dto.getPurchaseNotQty()+"");
        View llSku = holder.getView(R.id.ll_sku);
        // Any nonzero outstanding quantity, negatives included, turns the text red. Zero resets it
        // to black, so a recycled view drops an earlier red.
        if(dto.getPurchaseNotQty()!=0){
            tv_wd.setTextColor(mContext.getResources().getColor(R.color.red));
        }else{
            tv_wd.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        // Even layout positions are transparent and odd ones get color_eeeeee, so the stripes
        // alternate and the first row is clear.
        if(holder.getLayoutPosition()%2 ==0 ) {
            llSku.setBackgroundColor(Color.TRANSPARENT);
        }else{
            llSku.setBackgroundColor(mContext.getResources().getColor(R.color.color_eeeeee));
        }
    }
}
