/*
 * Shows each CustomerDeptDTO as one row whose tv_comm text is the department name; the caller
 * chooses the layout resource, and that layout has to provide a tv_comm view.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;

public class DeptAdapter extends BaseQuickAdapter<CustomerDeptDTO, BaseViewHolder> {


    public DeptAdapter(int layoutResId, List<CustomerDeptDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerDeptDTO customerDeptDTO) {

        helper.setText(R.id.tv_comm, customerDeptDTO.getDeptName());
    }


}
