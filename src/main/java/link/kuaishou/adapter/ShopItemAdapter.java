/*
 * Binds each shop name entry to its own row layout, setting just the shop name text; rows carry no
 * state and no click handling in this adapter.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.dept.ShopNameDTO;

public class ShopItemAdapter extends BaseQuickAdapter<ShopNameDTO, BaseViewHolder> {


    public ShopItemAdapter(List<ShopNameDTO> mList) {
        super(R.layout.shop_item_layout, mList);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopNameDTO item) {
        helper.setText(R.id.tv_shop_name, item.getShopName());
    }
}
