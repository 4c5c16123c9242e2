/*
 * Binds one row per department with its name, its in and out quantities, its in and out allotment
 * counts, and its address when present.
 */
package link.kuaishou.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.statis.DeptDetailDTO;
import link.libcore.util.StringUtil;

public class TbtjDeptAdapter extends BaseQuickAdapter<DeptDetailDTO, BaseViewHolder> {


    public TbtjDeptAdapter(List<DeptDetailDTO> datas) {
        super(R.layout.tbtj_deptitem_layout, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeptDetailDTO item) {

        String name = item.getDeptName();
        helper.setText(R.id.tv_cus_name, name);

        helper.setText(R.id.tv_xl, item.getInQty() + "");
        helper.setText(R.id.tv_xse, item.getAllotInNum() + "");
        helper.setText(R.id.tv_ml, item.getOutQty() + "");
        helper.setText(R.id.tv_mll, item.getAllotOutNum() + "");
        // A non-empty address A shows as "(A)"; otherwise the text is cleared so a recycled row
        // keeps no earlier address.
        if (StringUtil.isNotEmpty(item.getDeptAdress())) {
            helper.setText(R.id.tv_dept_address, "(" + item.getDeptAdress() + ")");
        } else {
            helper.setText(R.id.tv_dept_address, "");
        }

    }
}
