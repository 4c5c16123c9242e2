/*
 * Shows each shop member's name in a row whose layout the caller supplies.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.ShopMemberDTO;

public class SaleMemAdapter extends BaseQuickAdapter<ShopMemberDTO, BaseViewHolder> {
    /**
     * The supplied layout must contain a tv_comm view, because convert writes only into that id.
     */
    public SaleMemAdapter(int layoutResId, List<ShopMemberDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopMemberDTO item) {
        helper.setText(R.id.tv_comm,item.getCustomerName());
    }
}
