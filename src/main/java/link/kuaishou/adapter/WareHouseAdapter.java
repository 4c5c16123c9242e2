/*
 * Binds each CustomerDeptDTO warehouse to a ware_house_item row showing its name, address and
 * phone, with fixed placeholders when the address or phone is empty. The row also carries a status
 * label coloured by whether the warehouse is enabled.
 */
package link.kuaishou.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.libcore.util.StringUtil;

public class WareHouseAdapter extends BaseQuickAdapter<CustomerDeptDTO, BaseViewHolder> {

    public WareHouseAdapter(List<CustomerDeptDTO> data) {
        super(R.layout.ware_house_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CustomerDeptDTO item) {
        holder.setText(R.id.dept_adress, StringUtil.isEmpty(item.getDeptAdress()) ? "暂未填写地址" : item.getDeptAdress());
        holder.setText(R.id.dept_tel,StringUtil.isEmpty(item.getDeptTel()) ? "暂未填写电话" : item.getDeptTel());
        holder.setText(R.id.dept_name, item.getDeptName());
        TextView textView = holder.getView(R.id.dept_status);
        // Only deptStatus 1 reads as enabled, in the main colour; any other value shows as not
        // enabled, in red.
        if (item.getDeptStatus() == 1){
            textView.setText("已启用");
            textView.setTextColor(mContext.getResources().getColor(R.color.color_main));
        }else{
            textView.setText("未启用");
            textView.setTextColor(mContext.getResources().getColor(R.color.red));
        }
    }


}
