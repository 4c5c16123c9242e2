/*
 * Shows each shop as its name in tv_comm, using a row layout supplied by the caller.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.shops.CurrentShopDTO;

public class ChooseShopAdapter extends BaseQuickAdapter<CurrentShopDTO, BaseViewHolder> {
    /**
     * Any layout passed in must contain a tv_comm view, because convert writes the shop name into
     * it.
     */
    public ChooseShopAdapter(int layoutResId, List<CurrentShopDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CurrentShopDTO item) {
        helper.setText(R.id.tv_comm, item.getShopName());
    }

}
