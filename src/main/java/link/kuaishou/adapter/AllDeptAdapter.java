/*
 * Shows each department's name in the tv_comm view of the layout supplied by the caller, so that
 * layout must contain that id.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.p.mine.dept.DeptDto;

public class AllDeptAdapter extends BaseQuickAdapter<DeptDto, BaseViewHolder> {
    public AllDeptAdapter(int  layResID, List<DeptDto> list){
        super(layResID,list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeptDto item) {
        helper.setText(R.id.tv_comm,item.getDeptName());
    }
}
