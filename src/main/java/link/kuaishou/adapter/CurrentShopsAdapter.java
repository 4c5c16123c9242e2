/*
 * Binds each shop name into the fixed current_shops_item layout, one row per CurrentShopDTO, with
 * no click handling of its own here.
 */
package link.kuaishou.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.shops.CurrentShopDTO;

public class CurrentShopsAdapter extends BaseQuickAdapter<CurrentShopDTO, BaseViewHolder> {

    public CurrentShopsAdapter(@Nullable List<CurrentShopDTO> data) {
        super(R.layout.current_shops_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CurrentShopDTO item) {
        helper.setText(R.id.tv_current_shop_name, item.getShopName());
    }
}
