/*
 * Lists shop names only, reusing the selectable shop row layout with its check box hidden.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.shops.CurrentShopDTO;

public class OnlineShopAdapter extends BaseQuickAdapter<CurrentShopDTO, BaseViewHolder> {
    public OnlineShopAdapter(List<CurrentShopDTO> data) {
        super(R.layout.kdb_shop_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CurrentShopDTO item) {
        helper.setGone(R.id.cb_dept,false);
        helper.setText(R.id.dept_name, item.getShopName());
    }
}
