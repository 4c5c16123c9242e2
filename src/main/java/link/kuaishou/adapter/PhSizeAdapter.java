/*
 * Lists the sizes of one colour, each row showing size name, stock number and owed quantity, with
 * alternating row backgrounds.
 */
package link.kuaishou.adapter;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;

public class PhSizeAdapter extends BaseQuickAdapter<ClothingChooseSizeDTO, BaseViewHolder> {

    public PhSizeAdapter(List<ClothingChooseSizeDTO> data) {
        super(R.layout.ph_size_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClothingChooseSizeDTO item) {
        helper.setText(R.id.tv_size, item.getSizeName());
        helper.setText(R.id.tv_stock, item.getStockNum()+"");
        helper.setText(R.id.tv_dif, item.getOweQty()+"");
        View viewP = helper.getView(R.id.ll_size);
        // Positions are counted from 1. Odd counts (layout positions 0, 2, 4) get a transparent
        // background, and even counts (1, 3, 5) get colour_eeeeee.
        int position = helper.getLayoutPosition()+1;
        if (position%2!=0){
            viewP.setBackgroundColor(Color.TRANSPARENT);
        }else {
            viewP.setBackgroundColor(mContext.getResources().getColor(R.color.color_eeeeee));
        }
    }
}
