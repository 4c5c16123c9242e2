/*
 * Shows each role's name in a single-text comm_txt_item row.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.staff.GetRoleListDTO;

public class RoleListAdapter extends BaseQuickAdapter<GetRoleListDTO, BaseViewHolder> {
    /**
     * The parameter is the role list; the layout is always comm_txt_item.
     */
    public RoleListAdapter(List<GetRoleListDTO> layoutResId) {
        super(R.layout.comm_txt_item, layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetRoleListDTO item) {
        helper.setText(R.id.tv_comm,item.getCustomerRoleName());
    }
}
