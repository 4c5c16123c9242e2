/*
 * Renders one permission group per row: its title, an optional role tip and a nested list of items
 * handled by StaffPermissionItemAdapter. A group's isShowTouchl flag marks it as locked. A locked
 * group gets a grey header, the child adapter receives the inverse as canTouch, and the select-all
 * control ignores taps. Select-all writes 0 or 1 into every item's defaultValue and then refreshes
 * only the nested list.
 */
package link.kuaishou.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.staff.StaffPermissionBean;
import link.kuaishou.m.staff.StaffPermissionItem;
import link.kuaishou.p.staff.IStaffAddInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;

/**
 * 员工权限adapter
 */
public class StaffPermissionAdapter extends BaseQuickAdapter<StaffPermissionBean, BaseViewHolder> {


    /**
     * Passed on to each child adapter, which reports edits and focus scrolling to it.
     */
    IStaffAddInterface.IStaffAddView mView;
    public StaffPermissionAdapter(List<StaffPermissionBean> data, IStaffAddInterface.IStaffAddView view) {
        super(R.layout.staff_permission_header,data);
        this.mView=view;
    }

    @Override
    protected void convert(BaseViewHolder helper, final StaffPermissionBean staffPermissionBean) {
        View rl_title=helper.getView(R.id.rl_title);
        final TextView tv_tips=helper.getView(R.id.tv_tips);
        // The tip shows only when the group asks for a title and has a role name. Otherwise it is
        // cleared and hidden, so a recycled row does not keep an old tip.
        if(staffPermissionBean.isShowTitle()&&StringUtil.isNotEmpty(staffPermissionBean.getRoleName())){
            // tips_permisstion is a format string that takes the role name as its argument.
            tv_tips.setText(AppHolder.getApplicationContext().getString(R.string.tips_permisstion,staffPermissionBean.getRoleName()));
            tv_tips.setVisibility(View.VISIBLE);
        }else{
            tv_tips.setText("");
            tv_tips.setVisibility(View.GONE);
        }
        // A grey header marks a locked group, which matches the canTouch=false passed to the child
        // adapter below.
        if(staffPermissionBean.isShowTouchl()){
            rl_title.setBackgroundColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_e5e5e5));
        } else{
            rl_title.setBackgroundColor(AppHolder.getApplicationContext().getResources().getColor(R.color.white));
        }
        TextView tv_permission_namelabel=helper.getView(R.id.tv_permission_namelabel);
        // An exact match on this group name shows an extra label: a blank value means no control,
        // and 0 means not allowed.
        if("细控权限".equals(staffPermissionBean.getGroupName())){
            helper.setText(R.id.tv_permission_name,staffPermissionBean.getGroupName());
            tv_permission_namelabel.setText("(不填写代表不控制，0代表不允许)");
            tv_permission_namelabel.setVisibility(View.VISIBLE);
        }else{
            helper.setText(R.id.tv_permission_name,staffPermissionBean.getGroupName());
            tv_permission_namelabel.setVisibility(View.GONE);
        }
        final TextView tv_all_select=helper.getView(R.id.tv_all_select);
        RecyclerView rv_permission_item=helper.getView(R.id.rv_permission_item);
        rv_permission_item.setLayoutManager(new LinearLayoutManager(mContext));
        // A new child adapter is built on each bind. It edits the same StaffPermissionItem objects
        // this bean holds, so changes stay in the data.
        StaffPermissionItemAdapter adapter = new StaffPermissionItemAdapter(staffPermissionBean.getGroupDetail(),mView,!staffPermissionBean.isShowTouchl());
        rv_permission_item.setAdapter(adapter);

        // This check uses contains rather than the exact match above, so any group whose name
        // includes the text also loses select-all.
        if(staffPermissionBean.getGroupName().contains("细控权限")){
            tv_all_select.setVisibility(View.GONE);
        }else{
            tv_all_select.setVisibility(View.VISIBLE);
        }
        // The label offers the opposite of the stored state: when all are selected it offers to
        // deselect all.
        tv_all_select.setText(staffPermissionBean.isAllSelect()? "全不选" : "全选");

        tv_all_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are dropped.
                if(Tools.isFastDoubleClick()){
                    return;
                }
                // A locked group cannot be changed in bulk.
                if(staffPermissionBean.isShowTouchl()){
                    return;
                }
                // The choice goes by the stored flag, not by the items. If the flag says all are
                // selected, every item becomes 0; otherwise every item becomes 1. The flag is
                // flipped afterwards.
                if(staffPermissionBean.isAllSelect()){
                    for (StaffPermissionItem item:staffPermissionBean.getGroupDetail()){
                        item.setDefaultValue(0);
                    }
                }else{
                    for (StaffPermissionItem item:staffPermissionBean.getGroupDetail()){
                        item.setDefaultValue(1);
                    }
                }
                staffPermissionBean.setAllSelect(!staffPermissionBean.isAllSelect());
                tv_all_select.setText(staffPermissionBean.isAllSelect()? "全不选" : "全选");
                // Only the nested list is refreshed. This outer row updates its own label directly
                // above.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
