/*
 * Lists members by customer name, using a layout chosen by the caller rather than a fixed one.
 */
package link.kuaishou.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.MemberListDTO;

public class MemberAdapter extends BaseQuickAdapter<MemberListDTO, BaseViewHolder>{

    /**
     * Whatever layout is passed must contain a tv_comm view, because convert writes the customer
     * name there for every row.
     */
    public MemberAdapter(int layoutResId , @Nullable List<MemberListDTO> data ) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, MemberListDTO s) {

        helper.setText(R.id.tv_comm,s.getCustomerName());
    }
}
