/*
 * Lists departments with one checkbox each and stores the choice on the department object through
 * setCheck. This keeps the selection through view recycling and lets it be read back from the data
 * list. Tapping the info area toggles the checkbox, which then updates the object through the
 * change listener.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.libcore.util.StringUtil;

public class ChooseDeptAdapter extends BaseQuickAdapter<CustomerDeptDTO, BaseViewHolder> {
    public ChooseDeptAdapter(List<CustomerDeptDTO> data) {
        super(R.layout.choose_dept_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerDeptDTO customerDeptDTO) {
        // A missing address or phone falls back to placeholder text, so a recycled row never keeps
        // the previous row's value.
        helper.setText(R.id.dept_adress, StringUtil.isEmpty(customerDeptDTO.getDeptAdress()) ? "暂未填写地址" : customerDeptDTO.getDeptAdress());
        helper.setText(R.id.dept_tel, StringUtil.isEmpty(customerDeptDTO.getDeptTel()) ? "暂未填写电话" : customerDeptDTO.getDeptTel());
        helper.setText(R.id.dept_name, customerDeptDTO.getDeptName());

        View ll_dept_info = helper.getView(R.id.ll_dept_info);
        final CheckBox cbDept = helper.getView(R.id.cb_dept);
        cbDept.setTag(customerDeptDTO);
        ll_dept_info.setTag(customerDeptDTO);
        // The listener is replaced before the setChecked call below. Restoring this item's state
        // therefore cannot fire the previous item's listener and overwrite another department's
        // flag, and the tag check adds a reference guard.
        cbDept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.getTag() == customerDeptDTO) {
                    customerDeptDTO.setCheck(isChecked);
                }
            }
        });

        cbDept.setChecked(customerDeptDTO.isCheck());

        ll_dept_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == customerDeptDTO) {
                    // This goes through the checkbox, not the model, so the change listener
                    // updates both the box and customerDeptDTO together.
                    cbDept.setChecked(!customerDeptDTO.isCheck());
                }
            }
        });
    }
}
