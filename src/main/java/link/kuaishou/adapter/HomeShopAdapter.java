/*
 * Lists CurrentShopDTO entries in the fixed current_shops_item layout, with the shop name and its
 * remaining days. A check mark shows on the shop whose id matches AppHolder.getShopId().
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.libcore.AppHolder;

public class HomeShopAdapter extends BaseQuickAdapter<CurrentShopDTO, BaseViewHolder> {

    public HomeShopAdapter(List<CurrentShopDTO> data) {
        super(R.layout.current_shops_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CurrentShopDTO item) {
        helper.setText(R.id.tv_current_shop_name,item.getShopName());
        // Days are shown as "剩余" + surplus days + "天", concatenated as the value returns.
        helper.setText(R.id.tv_current_shop_day,"剩余"+item.getSurplusDay()+"天");
        helper.setVisible(R.id.tv_current_shop_day,true);
        // item.getShopId() must not be null here, because equals is called on it.
        helper.setVisible(R.id.iv_shop_selected,item.getShopId().equals(AppHolder.getShopId()));
    }
}
