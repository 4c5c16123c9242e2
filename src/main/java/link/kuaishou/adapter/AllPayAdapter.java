/*
 * Shows each shop payment method's name in the tv_comm view of a layout supplied by the caller,
 * binding it the same way as AllDeptAdapter.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.setting.ShopPayDefaultListDTO;

public class AllPayAdapter extends BaseQuickAdapter<ShopPayDefaultListDTO, BaseViewHolder> {
    public AllPayAdapter(int  layResID, List<ShopPayDefaultListDTO> list){
        super(layResID,list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopPayDefaultListDTO item) {
        helper.setText(R.id.tv_comm,item.getPayName());
    }
}
