/*
 * Renders one clothing entry of a price-change bill as its number and name joined by a space, plus
 * a ready-made amount string, with no state or click handling.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.ChangePriceClothingDTO;

public class ChangePriceItemAdapter extends BaseQuickAdapter<ChangePriceClothingDTO, BaseViewHolder> {
    public ChangePriceItemAdapter(List<ChangePriceClothingDTO> data) {
        super(R.layout.changeprice_data_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChangePriceClothingDTO item) {
        // Because of string concatenation, a null number or name shows as the text "null".
        helper.setText(R.id.tv_clothing_no_name, item.getClothingNo() + " " + item.getClothingName());
        helper.setText(R.id.tv_num, item.getAmountStr());
    }
}
