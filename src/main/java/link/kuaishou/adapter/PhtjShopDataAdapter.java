/*
 * Fills one ph_md_item row per shop with its name, distributed quantity and distributed count. It
 * serves as the inner list of PhtjAdapter rows and adds no click handling.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.StatisShopDisClothingDTO;

public class PhtjShopDataAdapter extends BaseQuickAdapter<StatisShopDisClothingDTO, BaseViewHolder> {


    public PhtjShopDataAdapter(List<StatisShopDisClothingDTO> data) {
        super(R.layout.ph_md_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisShopDisClothingDTO item) {
        helper.setText(R.id.tv_shop_name, item.getShopName());
        helper.setText(R.id.tv_js, item.getDisQty()+"");
        helper.setText(R.id.tv_ds, item.getDisCount()+"");
    }
}
