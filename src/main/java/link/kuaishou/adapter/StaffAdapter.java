/*
 * Binds each staff account row with its name, last login time, phone and enabled or disabled
 * status. An empty name or phone falls back to fixed placeholder text.
 */
package link.kuaishou.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.staff.StaffBean;
import link.libcore.util.StringUtil;

public class StaffAdapter extends BaseQuickAdapter<StaffBean, BaseViewHolder> {


    public StaffAdapter(List<StaffBean> data) {
        super(R.layout.staff_manage_item_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StaffBean item) {
        helper.setText(R.id.tv_staff_name, StringUtil.isEmpty(item.getCustomerName())?"无名称":item.getCustomerName());
        // The login time is shown as given, with no placeholder when it is empty.
        helper.setText(R.id.tv_staff_login_time,item.getLastLoginTime());
        helper.setText(R.id.tv_staff_phone, StringUtil.isEmpty(item.getMobileNum())?"未绑定":item.getMobileNum());
        TextView tv_staff_status=helper.getView(R.id.tv_staff_status);
        // Only accountStatus 1 counts as enabled and is shown in black. Every other value,
        // including 0 and unknown codes, shows as disabled in red.
        if(item.getAccountStatus()==1){
            tv_staff_status.setText("已启用");
            tv_staff_status.setTextColor(mContext.getResources().getColor(R.color.black));
        }else{
            tv_staff_status.setText("已停用");
            tv_staff_status.setTextColor(mContext.getResources().getColor(R.color.red));
        }
    }
}
