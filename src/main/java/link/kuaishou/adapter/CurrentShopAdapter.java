/*
 * Shows each shop's name in a tv_comm text view; unlike the sibling adapter, the caller chooses
 * the row layout, which must contain that id.
 */
package link.kuaishou.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.shops.CurrentShopDTO;

public class CurrentShopAdapter extends BaseQuickAdapter<CurrentShopDTO, BaseViewHolder> {
    public CurrentShopAdapter(int layoutResId, @Nullable List<CurrentShopDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CurrentShopDTO item) {
        helper.setText(R.id.tv_comm, item.getShopName());
    }
}
