/*
 * Binds each distribution statistics entry to a ph_shop_item row showing customer name, quantity
 * and count, the numbers turned into text by appending an empty string.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.StatisDisClothingDTO;

public class PhtjShopAdapter extends BaseQuickAdapter<StatisDisClothingDTO, BaseViewHolder> {

    public PhtjShopAdapter(List<StatisDisClothingDTO> data) {
        super(R.layout.ph_shop_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisDisClothingDTO item) {
        helper.setText(R.id.tv_phr, item.getCustomerName());
        helper.setText(R.id.tv_phsl, item.getDisQty()+"");
        helper.setText(R.id.tv_phds, item.getDisCount()+"");
        // Taps on tv_cz reach only the child click listener that the owner of this adapter sets.
        helper.addOnClickListener(R.id.tv_cz);
    }
}
