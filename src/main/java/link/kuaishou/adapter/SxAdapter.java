/*
 * Shows each product property's value as one text row in the shared comm_txt_layout, with no click
 * handling or other per-row state.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.MasterPropertyDTO;

/*
 * 商品属性
 * */
public class SxAdapter extends BaseQuickAdapter<MasterPropertyDTO, BaseViewHolder> {

    public SxAdapter(List<MasterPropertyDTO> data) {
        super(R.layout.comm_txt_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MasterPropertyDTO item) {

        helper.setText(R.id.tv_comm, item.getPropertyValue());
    }
}
