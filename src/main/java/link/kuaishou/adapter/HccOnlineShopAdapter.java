/*
 * Binds each ShopInfoPageDTO into a kdb_shop_item row: the row's shop name view shows the shop's
 * name, and the cb_dept view's visibility is set through setGone with false.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.shops.ShopInfoPageDTO;

public class HccOnlineShopAdapter extends BaseQuickAdapter<ShopInfoPageDTO, BaseViewHolder> {
    public HccOnlineShopAdapter(List<ShopInfoPageDTO> data) {
        super(R.layout.kdb_shop_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopInfoPageDTO item) {
        //铺名称
        helper.setGone(R.id.cb_dept,false);
        helper.setText(R.id.dept_name,item.getShopName());
    }
}
