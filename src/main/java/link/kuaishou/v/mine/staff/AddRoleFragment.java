/*
 * Builds a form for creating or editing a role and its permission settings. On view creation it
 * makes a presenter, reads an optional role id from the "comm_data" argument and asks the
 * presenter for role details. The presenter answers through getRoleDetailSuccess, which fills the
 * name, sort and remark fields and hands the permission groups to the RecyclerView adapter.
 * Tapping save checks the inputs, walks the adapter's groups to build a template list and passes
 * the request to the presenter. saveRoleSuccess then posts a RefreshRoleEvent on the app event bus
 * and closes the screen.
 */
package link.kuaishou.v.mine.staff;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.AddRoleAdapter;
import link.kuaishou.m.event.RefreshRoleEvent;
import link.kuaishou.m.staff.GetRoleDetailDTO;
import link.kuaishou.m.staff.GetRoleForm;
import link.kuaishou.m.staff.RolePermissionDTO;
import link.kuaishou.m.staff.RolePermissionGroupDTO;
import link.kuaishou.m.staff.RoleTemplateDTO;
import link.kuaishou.m.staff.SaveRoleDetailDTO;
import link.kuaishou.p.staff.AddRolePresenter;
import link.kuaishou.p.staff.IAddRoleInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class AddRoleFragment extends BaseFragment implements IAddRoleInterface.IAddRoleView, View.OnClickListener {

    private IAddRoleInterface.IAddRolePresenter mIAddRolePresenter;
    private RecyclerView mRvPermission;
    private AddRoleAdapter mAddRoleAdapter;
    private GetRoleForm mGetRoleForm;
    private TextView mTvRoleTitle;
    private EditText mEdtRoleName;
    private EditText mEdtRoleSort;
    private EditText mEdtRoleRemark;

    /**
     * Non-empty only when editing an existing role; otherwise it is empty (or null when there were
     * no arguments), and both the load and the save requests then leave out the role id.
     */
    private String mRoleId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_role_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIAddRolePresenter = new AddRolePresenter(this);
        intiView();
    }


    private void intiView() {
        mTvRoleTitle = xFindViewById(R.id.tv_role_title);
        mEdtRoleName = xFindViewById(R.id.edt_role_name);
        mEdtRoleSort = xFindViewById(R.id.edt_role_sort);
        mEdtRoleRemark = xFindViewById(R.id.edt_role_remark);
        mRvPermission = xFindViewById(R.id.rv_permission);
        mRvPermission.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));

        xFindViewById(R.id.tv_save_staff).setOnClickListener(this);
        xFindViewById(R.id.mine_staff_manage_back).setOnClickListener(this);

        // The form is sent even without an id, so a new role also gets a detail response;
        // getRoleDetailSuccess treats a response with an empty role id as a new role.
        mGetRoleForm = new GetRoleForm();
        if(getArguments()!=null) {
            // The argument defaults to "" when the key is missing, which has the same effect as
            // opening the screen to create a role.
            mRoleId = getArguments().getString("comm_data","");
            if(StringUtil.isNotEmpty(mRoleId)) {
                mTvRoleTitle.setText("编辑角色");
                mGetRoleForm.setCustomerRoleId(mRoleId);
            }
        }
        mIAddRolePresenter.getRoleDetail(mGetRoleForm);


    }

    @Override
    public void getRoleDetailSuccess(GetRoleDetailDTO getRoleDetailDTO) {
        if(StringUtil.isNotEmpty(getRoleDetailDTO.getCustomerRoleName())) {
            mEdtRoleName.setText(getRoleDetailDTO.getCustomerRoleName());
        }

        if(StringUtil.isNotEmpty(getRoleDetailDTO.getRemark())) {
            mEdtRoleRemark.setText(getRoleDetailDTO.getRemark());
        }

        // The sort field is always overwritten, unlike name and remark; concatenating with an
        // empty string turns the index into text, e.g. 3 becomes "3".
        mEdtRoleSort.setText(""+getRoleDetailDTO.getRoleIndex());

        // A group loses its all-selected flag as soon as one of its permissions has type 0, and
        // the break stops scanning that group at the first such entry; groups with no type-0 entry
        // keep the flag the response carried.
        if(getRoleDetailDTO.getRolePermissionGroupDTOList()!=null) {
            for(RolePermissionGroupDTO rolePermissionGroupDTO : getRoleDetailDTO.getRolePermissionGroupDTOList()) {
                for(RolePermissionDTO rolePermissionDTO : rolePermissionGroupDTO.getRolePermissionDTOList()) {
                    if(rolePermissionDTO.getPermissionType()==0) {
                        rolePermissionGroupDTO.setAllSelect(false);
                        break;
                    }
                }
            }
        }

        // For a new role (no id in the response) every group is forced to all-selected, overriding
        // whatever the previous loop set.
        if(StringUtil.isEmpty(getRoleDetailDTO.getCustomerRoleId())) {
            for(RolePermissionGroupDTO rolePermissionGroupDTO : getRoleDetailDTO.getRolePermissionGroupDTOList()) {
                rolePermissionGroupDTO.setAllSelect(true);
            }
        }

        // A fresh adapter is built on each load, and saveData reads the groups back from this
        // adapter rather than from the response.
        mAddRoleAdapter = new AddRoleAdapter(getRoleDetailDTO.getRolePermissionGroupDTOList(), this);
        mRvPermission.setAdapter(mAddRoleAdapter);

        // Adds a footer only when the adapter has none; the view is inflated against the list's
        // parent for layout params but not attached there.
        if (mAddRoleAdapter.getFooterLayoutCount() == 0) {
            View footerView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.empty_view, (ViewGroup) mRvPermission.getParent(), false);
            mAddRoleAdapter.addFooterView(footerView);
        }

    }

    @Override
    public void saveRoleSuccess() {
        // For an edit the event carries the role id; for a new role it is posted without one.
        ToastUtils.showShort("保存成功");
        RefreshRoleEvent refreshRoleEvent = new RefreshRoleEvent();
        if(StringUtil.isNotEmpty(mRoleId)) {
            refreshRoleEvent.setRoleId(mRoleId);
        }
        AppHolder.getEventBus().onNext(refreshRoleEvent);
        onBackPressed();
    }

    /**
     * Inputs are checked in order, name and then sort, and the first empty one shows a toast and
     * sends nothing; the remark is optional and the sort is sent as the raw text.
     */
    private void saveData() {
        SaveRoleDetailDTO saveRoleDetailDTO = new SaveRoleDetailDTO();
        if(StringUtil.isEmpty(mEdtRoleName.getText())) {
            ToastUtils.showShort("请输入角色名称");
            return;
        }

        saveRoleDetailDTO.setCustomerRoleName(mEdtRoleName.getText().toString());

        if(StringUtil.isEmpty(mEdtRoleSort.getText())) {
            ToastUtils.showShort("请输入序号");
            return;
        }

        saveRoleDetailDTO.setRoleIndex(mEdtRoleSort.getText().toString());

        if(StringUtil.isNotEmpty(mEdtRoleRemark.getText())) {
            saveRoleDetailDTO.setRemark(mEdtRoleRemark.getText().toString());
        }

        List<RoleTemplateDTO> roleTemplateDTOList = new ArrayList<>();

        // If the details never arrived there is no adapter, and the save ends silently even though
        // the fields passed the checks.
        if(mAddRoleAdapter == null) {
            return;
        }
        List<RolePermissionGroupDTO> rolePermissionGroupDTOList = mAddRoleAdapter.getData();
        // Type-2 permissions are always sent with their string value (blank becomes ""), type-1
        // permissions only when openClosed is 1 and with the template id alone, and other types
        // are skipped; e.g. [type 2 with value "", type 1 closed, type 1 open] gives two entries.
        for(RolePermissionGroupDTO rolePermissionGroupDTO : rolePermissionGroupDTOList) {
            for(RolePermissionDTO rolePermissionDTO : rolePermissionGroupDTO.getRolePermissionDTOList()) {
                if(rolePermissionDTO.getPermissionType()==2) {
                    RoleTemplateDTO roleTemplateDTO = new RoleTemplateDTO();
                    roleTemplateDTO.setTemplateId(rolePermissionDTO.getTemplateId());
                    if(StringUtil.isNotEmpty(rolePermissionDTO.getStringValue())) {
                        roleTemplateDTO.setStringValue(rolePermissionDTO.getStringValue());
                    } else {
                        roleTemplateDTO.setStringValue("");
                    }
                    roleTemplateDTOList.add(roleTemplateDTO);
                } else if(rolePermissionDTO.getPermissionType()==1) {
                    if(rolePermissionDTO.getOpenClosed()==1) {
                        RoleTemplateDTO roleTemplateDTO = new RoleTemplateDTO();
                        roleTemplateDTO.setTemplateId(rolePermissionDTO.getTemplateId());
                        roleTemplateDTOList.add(roleTemplateDTO);
                    }
                }
            }
        }

        saveRoleDetailDTO.setRoleTemplateDTOList(roleTemplateDTOList);
        // Only an edit carries the role id in the save request; without it the request has no role
        // to target.
        if(StringUtil.isNotEmpty(mRoleId)) {
            saveRoleDetailDTO.setCustomerRoleId(mRoleId);
        }
        mIAddRolePresenter.saveRole(saveRoleDetailDTO);

    }

    @Override
    public void onClick(View v) {
        // Taps that come in quick succession are dropped for both buttons.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.mine_staff_manage_back:
                onBackPressed();
                break;
            case R.id.tv_save_staff:
                saveData();
                break;
        }
    }
}
