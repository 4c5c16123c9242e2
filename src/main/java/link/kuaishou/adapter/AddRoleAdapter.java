/*
 * Builds one section per permission group, each with a nested list run by AddRoleItemAdapter over
 * that group's own permission list, so edits in the nested rows change the group's DTOs directly.
 * A group named exactly "细控权限" gets an explanatory label, and any group whose name contains that
 * text hides the select-all toggle. The toggle sets every permission in its group open or closed,
 * flips the group's allSelect flag and refreshes only that nested adapter.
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
import link.kuaishou.m.staff.RolePermissionDTO;
import link.kuaishou.m.staff.RolePermissionGroupDTO;
import link.kuaishou.p.staff.IAddRoleInterface;
import link.kuaishou.util.Tools;

public class AddRoleAdapter extends BaseQuickAdapter<RolePermissionGroupDTO, BaseViewHolder> {

    IAddRoleInterface.IAddRoleView mView;
    public AddRoleAdapter(List<RolePermissionGroupDTO> list,IAddRoleInterface.IAddRoleView mView){
        super(R.layout.staff_permission_header,list);
        this.mView =mView;
    }


    @Override
    protected void convert(BaseViewHolder helper, final RolePermissionGroupDTO item) {
        TextView tvNameLabel = helper.getView(R.id.tv_permission_namelabel);
        // This is an exact match, while the toggle check at 264 is a substring match. A name that
        // only contains the text therefore hides the toggle without showing the label.
        if ("细控权限".equals(item.getPermissionGroup())){
            helper.setText(R.id.tv_permission_name,item.getPermissionGroup());
            tvNameLabel.setText("(不填写代表不控制，0代表不允许)");
            tvNameLabel.setVisibility(View.VISIBLE);
        }else{
            helper.setText(R.id.tv_permission_name,item.getPermissionGroup());
            tvNameLabel.setVisibility(View.GONE);
        }

        final TextView tvSelectAll = helper.getView(R.id.tv_all_select);
        RecyclerView rvList = helper.getView(R.id.rv_permission_item);
        // A fresh layout manager and nested adapter are created on every bind, so a recycled
        // section always shows the current group's permissions.
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        final AddRoleItemAdapter staffPermissionItemAdapter = new AddRoleItemAdapter(item.getRolePermissionDTOList(),mView);
        rvList.setAdapter(staffPermissionItemAdapter);
        if (item.getPermissionGroup().contains("细控权限")){
            tvSelectAll.setVisibility(View.GONE);
        }else{
            tvSelectAll.setVisibility(View.VISIBLE);
        }
        // The label names what the next tap will do: "全不选" while all are selected, otherwise "全选".
        tvSelectAll.setText(item.isAllSelect()?"全不选":"全选");

        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are ignored, so one gesture cannot toggle the group twice.
                if (Tools.isFastDoubleClick()){
                    return;
                }
                // 1 means open and 0 means closed, matching AddRoleItemAdapter's
                // getOpenClosed()==1 check for its switches.
                if (item.isAllSelect()){
                    for (RolePermissionDTO permission:item.getRolePermissionDTOList()) {
                        permission.setOpenClosed(0);
                    }
                }else{
                    for (RolePermissionDTO permission:item.getRolePermissionDTOList()) {
                        permission.setOpenClosed(1);
                    }
                }
                // allSelect changes only here. Flipping switches one by one in the nested list
                // leaves it, and the label, unchanged.
                item.setAllSelect(!item.isAllSelect());
                tvSelectAll.setText(item.isAllSelect()?"全不选":"全选");
                staffPermissionItemAdapter.notifyDataSetChanged();
            }
        });
    }
}
