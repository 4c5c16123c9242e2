/*
 * Lists shop members in comm_txt_layout, showing only each member's customer name in tv_comm and
 * attaching no click handling.
 */
package link.kuaishou.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.ShopMemberDTO;

public class MemCommAdapter extends BaseQuickAdapter<ShopMemberDTO, BaseViewHolder>{

    public MemCommAdapter(@Nullable List<ShopMemberDTO> data ) {
        super(R.layout.comm_txt_layout, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ShopMemberDTO s) {

        // Only getCustomerName() is displayed; the other fields of ShopMemberDTO are not bound.
        helper.setText(R.id.tv_comm,s.getCustomerName());
    }
}
