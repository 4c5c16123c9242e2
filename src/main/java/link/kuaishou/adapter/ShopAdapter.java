/*
 * Binds each current shop to a shared single-text row layout, showing only its shop name; there is
 * no selection or click handling in this adapter.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.shops.CurrentShopDTO;

public class ShopAdapter extends BaseQuickAdapter<CurrentShopDTO, BaseViewHolder> {


    public ShopAdapter(List<CurrentShopDTO> mList) {
        super(R.layout.comm_txt_layout, mList);
    }

    @Override
    protected void convert(BaseViewHolder helper, CurrentShopDTO item) {
        helper.setText(R.id.tv_comm,item.getShopName());
    }
}
