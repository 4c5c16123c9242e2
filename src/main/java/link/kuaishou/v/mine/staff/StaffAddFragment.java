/*
 * Screen that either creates a new staff member or edits an existing one, depending on whether the
 * "comm_data" argument holds a customer id. The fragment is the view side of a presenter pair. It
 * asks StaffAddPresenter for a blank permission list in add mode or for the staff detail in edit
 * mode, and the presenter calls back getSuccess or getDetailSuccess. Those callbacks build the
 * StaffPermissionAdapter, whose data role updates and saveData later read and change in place.
 * Event-bus subscriptions keep the phone binding, the chosen role and edits to that role in sync,
 * and hasChange makes leaving with unsaved edits offer a save dialog.
 */
package link.kuaishou.v.mine.staff;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.StaffPermissionAdapter;
import link.kuaishou.m.event.BindPhoneEvent;
import link.kuaishou.m.event.RefreshRoleEvent;
import link.kuaishou.m.event.RefreshStaffAddEvent;
import link.kuaishou.m.event.RefreshStaffEvent;
import link.kuaishou.m.event.RoleChooseEvent;
import link.kuaishou.m.staff.AddChildCustomerDTO;
import link.kuaishou.m.staff.ChildCustomerSignleForm;
import link.kuaishou.m.staff.ChildPermissionDetailDTO;
import link.kuaishou.m.staff.GetRoleDetailDTO;
import link.kuaishou.m.staff.GetRoleForm;
import link.kuaishou.m.staff.ModifyChildCustomerDTO;
import link.kuaishou.m.staff.RolePermissionDTO;
import link.kuaishou.m.staff.RolePermissionGroupDTO;
import link.kuaishou.m.staff.StaffDetailBean;
import link.kuaishou.m.staff.StaffPermissionBean;
import link.kuaishou.m.staff.StaffPermissionItem;
import link.kuaishou.p.staff.IStaffAddInterface;
import link.kuaishou.p.staff.StaffAddPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * desc：员工信息添加修改页面
 */

public class StaffAddFragment extends BaseFragment implements IStaffAddInterface.IStaffAddView, View.OnClickListener {

    private TextView mTvRoleName;//权限名称
    private EditText edtStaffName;//员工名
    private TextView tvPhone;//电话
    private Button btnPhoneBind;//绑定电话
    private RecyclerView rvPermission;//权限列表
    private LinearLayoutManager mLinearLayoutManager;
    private StaffPermissionAdapter staffPermissionAdapter;
    private IStaffAddInterface.IStaffAddPresenter iStaffAddPresenter;
    /**
     * Customer id of the staff being edited; when empty, the screen is in add mode, which hides
     * the phone row and makes saveData build an add request instead of a modify request.
     */
    private String csrId;
    private View llPhoneBind;
    /**
     * Role assigned to this staff member; when non-empty it makes groups show role markers and is
     * sent as the customer role id on save.
     */
    private String mRoleId;
    /**
     * Set by name edits and by the adapter through setChange; cleared before each back step the
     * code starts itself, so onBackPressed does not prompt again.
     */
    private boolean hasChange = false;
    private NestedScrollView mNestedScrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resizes the window for the soft keyboard while this screen is shown; onDestroyView
        // switches back to adjust-pan.
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        return inflater.inflate(R.layout.staff_add_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before intiView, which starts a request through it.
        this.iStaffAddPresenter = new StaffAddPresenter(this);
        intiView();
    }

    private void intiView() {
        if (getArguments() != null) {
            // A missing key yields an empty string, which selects add mode below.
            csrId = getArguments().getString("comm_data", "");
        }
        mTvRoleName = xFindViewById(R.id.tv_role_name);
        edtStaffName = xFindViewById(R.id.edt_staff_name);
        tvPhone = xFindViewById(R.id.tv_staff_phone);
        btnPhoneBind = xFindViewById(R.id.btn_phone_bind);
        llPhoneBind = xFindViewById(R.id.ll_phone_bind);
        rvPermission = xFindViewById(R.id.rv_permission);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        rvPermission.setLayoutManager(mLinearLayoutManager);
        xFindViewById(R.id.ll_role).setOnClickListener(this);
        xFindViewById(R.id.tv_save_staff).setOnClickListener(this);
        xFindViewById(R.id.mine_staff_manage_back).setOnClickListener(this);
        btnPhoneBind.setOnClickListener(this);
        // Edit mode: show the phone binding row and load the existing detail, which
        // getDetailSuccess applies.
        if (StringUtil.isNotEmpty(csrId)) {
            llPhoneBind.setVisibility(View.VISIBLE);
            ChildCustomerSignleForm childCustomerSignleForm = new ChildCustomerSignleForm();
            childCustomerSignleForm.setCustomerId(csrId);
            showWaitDialog();
            iStaffAddPresenter.getDetail(childCustomerSignleForm);
        } else {
            // Add mode: no customer exists yet, so binding is hidden and only the blank permission
            // list is fetched; the name starts empty, so the change listener is attached at once.
            llPhoneBind.setVisibility(View.GONE);
            iStaffAddPresenter.getPermission();
            setChangeListener();
        }
        mMainSubscription.add(
                AppHolder.getEventBus().ofType(RefreshStaffAddEvent.class).subscribe(refreshStaffAddEvent -> {
                    btnPhoneBind.setSelected(true);
                    btnPhoneBind.setText("解绑");
                    tvPhone.setText(refreshStaffAddEvent.getPhone());
                }));
        mMainSubscription.add(AppHolder.getEventBus()
                .ofType(RoleChooseEvent.class).subscribe(roleChooseEvent -> {
                    // An empty role id clears the role markers on every group locally; any other
                    // id fetches the role detail, which getRoleDetailSuccess applies to the
                    // current permissions.
                    GetRoleForm getRoleForm = new GetRoleForm();
                    getRoleForm.setCustomerRoleId(roleChooseEvent.getRoleId());
                    mRoleId = roleChooseEvent.getRoleId();
                    mTvRoleName.setText(roleChooseEvent.getRoleName());
                    if (StringUtil.isEmpty(mRoleId)) {
                        for (StaffPermissionBean groupsBean : staffPermissionAdapter.getData()) {
                            groupsBean.setShowTouchl(false);
                            groupsBean.setShowTitle(false);
                            groupsBean.setRoleName("");
                        }
                        staffPermissionAdapter.notifyDataSetChanged();
                    } else {
                        iStaffAddPresenter.getRoleDetail(getRoleForm);
                    }
                }));
        mMainSubscription.add(AppHolder.getEventBus()
                .ofType(RefreshRoleEvent.class).subscribe(refreshRoleEvent -> {
                    // Refetches only when the changed role is the one assigned here; events for
                    // other roles, or when no role is assigned, are ignored.
                    if (StringUtil.isNotEmpty(refreshRoleEvent.getRoleId()) && StringUtil.isNotEmpty(mRoleId)
                            && refreshRoleEvent.getRoleId().equals(mRoleId)) {
                        GetRoleForm getRoleForm = new GetRoleForm();
                        getRoleForm.setCustomerRoleId(refreshRoleEvent.getRoleId());
                        iStaffAddPresenter.getRoleDetail(getRoleForm);
                    }
                }));
    }

    private void setChangeListener() {
        edtStaffName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text change counts as an edit, including setText calls made after this
                // listener is attached.
                hasChange = true;
            }
        });
    }

    @Override
    public void getSuccess(List<StaffPermissionBean> data) {
        // A fresh list for a new staff member, so every group starts with all-select off.
        if (data != null) {
            for (StaffPermissionBean bean : data) {
                bean.setAllSelect(false);
            }
        }
        staffPermissionAdapter = new StaffPermissionAdapter(data, this);
        if (staffPermissionAdapter.getFooterLayoutCount() == 0) {
            // Inflated with the list's parent only for layout params and not attached; the adapter
            // shows it as a footer.
            View emptyView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.empty_view, (ViewGroup) (rvPermission.getParent()), false);
            staffPermissionAdapter.addFooterView(emptyView);
        }
        rvPermission.setAdapter(staffPermissionAdapter);
    }

    @Override
    public void addSuccess(String id) {
        // Screens listening for RefreshStaffEvent reload so the new staff member appears, then the
        // user chooses between binding a phone to the new id and going back.
        AppHolder.getEventBus().onNext(new RefreshStaffEvent());
        DialogUtil.getMessageDialog(getActivity(), "提示", "添加员工成功，去绑定手机号码？", 0, "返回", "去绑定", false, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                // The binding request carries the new id; hasChange is cleared first so
                // onBackPressed closes without the unsaved-changes prompt.
                BindPhoneEvent bindPhoneEvent = new BindPhoneEvent();
                bindPhoneEvent.setCsr_id(id);
                bindPhoneEvent.setFrom_view(12);
                AppHolder.getEventBus().onNext(bindPhoneEvent);
                hasChange = false;
                onBackPressed();
            }

            @Override
            public void onClickCancel() {
                hasChange = false;
                onBackPressed();
            }
        });
    }

    @Override
    public void getDetailSuccess(StaffDetailBean data) {
        // Fills the edit form from the loaded staff detail.
        hideWaitDialog();
        edtStaffName.setText(data.getCustomerName());
        // A non-empty number means a phone is bound; onClick reads the selected state to choose
        // unbinding over binding.
        if (StringUtil.isNotEmpty(data.getMobileNum())) {
            tvPhone.setText(data.getMobileNum());
            btnPhoneBind.setSelected(true);
            btnPhoneBind.setText("去解绑");
        } else {
            btnPhoneBind.setSelected(false);
            btnPhoneBind.setText("去绑定");
            tvPhone.setText("");
        }
        if (StringUtil.isNotEmpty(data.getCustomerRoleId())) {
            mRoleId = data.getCustomerRoleId();
        }
        if (StringUtil.isNotEmpty(data.getCustomerRoleName())) {
            mTvRoleName.setText(data.getCustomerRoleName());
        }
        // Groups not named "门店" or "仓库" get the role marker when a role is assigned, and only the
        // first of them shows the title and role name. Example: groups [门店, A, B] with a role give
        // A the title and name, B only the marker, and 门店 nothing.
        if (data.getChildPermissionDTOList() != null) {
            int showNum = 0;
            for (StaffPermissionBean bean : data.getChildPermissionDTOList()) {
                if (StringUtil.isNotEmpty(mRoleId) && !"门店".equals(bean.getGroupName()) && !"仓库".equals(bean.getGroupName())) {
                    bean.setShowTouchl(true);
                    if (showNum == 0) {
                        bean.setShowTitle(true);
                        bean.setRoleName(data.getCustomerRoleName());
                    } else {
                        bean.setShowTitle(false);
                        bean.setRoleName("");
                    }
                    showNum++;
                } else {
                    bean.setShowTouchl(false);
                    bean.setShowTitle(false);
                    bean.setRoleName("");
                }
                // All-select is turned off when any item in the group has default value 0;
                // otherwise the group keeps the all-select value it arrived with.
                for (StaffPermissionItem item : bean.getGroupDetail()) {
                    if (item.getDefaultValue() == 0) {
                        bean.setAllSelect(false);
                        break;
                    }
                }
            }
        }
        staffPermissionAdapter = new StaffPermissionAdapter(data.getChildPermissionDTOList(), this);
        rvPermission.setAdapter(staffPermissionAdapter);
        if (staffPermissionAdapter.getFooterLayoutCount() == 0) {
            View emptyView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.empty_view, (ViewGroup) (rvPermission.getParent()), false);
            staffPermissionAdapter.addFooterView(emptyView);
        }
        // Attached only after the name was set above, so loading the detail does not mark the form
        // as changed.
        setChangeListener();
    }

    @Override
    public void getDetailFail() {
        // Only the wait dialog is closed; the form stays as intiView left it.
        hideWaitDialog();
    }

    @Override
    public void unBindSuccess() {
        // Returns the button to the unbound state so the next click opens BindPhoneFragment, and
        // tells staff lists to reload.
        ToastUtils.showShort("解绑成功");
        btnPhoneBind.setSelected(false);
        btnPhoneBind.setText("去绑定");
        tvPhone.setText("");
        AppHolder.getEventBus().onNext(new RefreshStaffEvent());
    }

    @Override
    public void modifySuccess() {
        ToastUtils.showShort("修改成功");
        AppHolder.getEventBus().onNext(new RefreshStaffEvent());
        // Cleared so onBackPressed closes the screen without prompting.
        hasChange = false;
        onBackPressed();
    }

    @Override
    public void setChange(boolean hasChange) {
        // Lets the permission adapter, which is handed this fragment, mark the form as edited.
        this.hasChange = hasChange;
    }

    @Override
    public void scroll(View view) {
    }

    @Override
    public void getRoleDetailSuccess(GetRoleDetailDTO data) {
        // Applies a chosen or refreshed role to the permission list already shown.
        mTvRoleName.setText(data.getCustomerRoleName());
        List<RolePermissionGroupDTO> roleList = data.getRolePermissionGroupDTOList();
        // The adapter is created by getSuccess or getDetailSuccess. Until then there is
        // nothing to apply the role to.
        if (staffPermissionAdapter == null) {
            return;
        }
        // Role values are copied onto the adapter's items in place. Groups match by group name and
        // items by permission id against template id, and the first match wins. Items without a
        // matching template keep their current values.
        List<StaffPermissionBean> staffPermissionBeans = staffPermissionAdapter.getData();
        for (RolePermissionGroupDTO item : roleList) {
            for (StaffPermissionBean bean : staffPermissionBeans) {
                if (bean.getGroupName().equals(item.getPermissionGroup())) {
                    for (StaffPermissionItem staffPermissionItem : bean.getGroupDetail()) {
                        for (RolePermissionDTO rolePermissionDTO : item.getRolePermissionDTOList()) {
                            if (rolePermissionDTO.getTemplateId().equals(staffPermissionItem.getPermissionId())) {
                                staffPermissionItem.setDefaultValue(rolePermissionDTO.getOpenClosed());
                                staffPermissionItem.setStringValue(rolePermissionDTO.getStringValue());
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Same marking as in getDetailSuccess, with the title's role name taken from the role
        // detail.
        int showNum = 0;
        for (StaffPermissionBean bean : staffPermissionBeans) {
            if (StringUtil.isNotEmpty(mRoleId) && !"门店".equals(bean.getGroupName()) && !"仓库".equals(bean.getGroupName())) {
                bean.setShowTouchl(true);
                if (showNum == 0) {
                    bean.setShowTitle(true);
                    bean.setRoleName(data.getCustomerRoleName());
                } else {
                    bean.setShowTitle(false);
                    bean.setRoleName("");
                }
                showNum++;
            } else {
                bean.setShowTouchl(false);
                bean.setShowTitle(false);
                bean.setRoleName("");
            }

        }
        // The beans were changed in place, so a full refresh redraws every row.
        staffPermissionAdapter.notifyDataSetChanged();
    }

    private void saveData() {
        // A name is required in both modes; saving stops here with a toast.
        if (StringUtil.isEmpty(edtStaffName.getText().toString())) {
            ToastUtils.showShort("请输入员工姓名");
            return;
        }
        // Edit mode sends the customer id; add mode instead sends the token, database name and
        // master customer id.
        if (StringUtil.isNotEmpty(csrId)) {
            ModifyChildCustomerDTO modifyChildCustomerDTO = new ModifyChildCustomerDTO();
            modifyChildCustomerDTO.setCustomerName(edtStaffName.getText().toString());
            modifyChildCustomerDTO.setChildPermissionDetailDTOList(getList());
            modifyChildCustomerDTO.setCustomerId(csrId);
            // A role that StringUtil treats as empty is sent as an empty string.
            modifyChildCustomerDTO.setCustomerRoleId(StringUtil.isEmpty(mRoleId) ? "" : mRoleId);
            iStaffAddPresenter.modifyStaff(modifyChildCustomerDTO);
        } else {
            AddChildCustomerDTO addChildCustomerDTO = new AddChildCustomerDTO();
            addChildCustomerDTO.setCustomerName(edtStaffName.getText().toString());
            addChildCustomerDTO.setPermissionDetailDTOList(getList());
            addChildCustomerDTO.setToken(AppHolder.getAccessToken());
            addChildCustomerDTO.setShotDbName(KuaiShouAppHolder.getShowDbName());
            addChildCustomerDTO.setCustomerRoleId(StringUtil.isEmpty(mRoleId) ? "" : mRoleId);
            // The new staff member goes under the logged-in user's parent id when there is one,
            // otherwise under the user's own customer id. Example: a sub-account whose parent is P
            // adds staff under P.
            String customerId = KuaiShouAppHolder.getsBaseData().getUserInfoBean().getParentId();
            if (StringUtil.isNotEmpty(customerId)) {
                addChildCustomerDTO.setMasterCustomerId(customerId);
            } else {
                addChildCustomerDTO.setMasterCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            }
            iStaffAddPresenter.addChildCustomer(addChildCustomerDTO);
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeated clicks so a save or child screen is not started twice.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_save_staff:
                saveData();
                break;
            case R.id.ll_role:
                RoleChooseFragment roleChooseFragment = new RoleChooseFragment();
                // The role picker opens as a child fragment in fl_staff_info; while any child
                // fragment exists, onBackPressed skips the unsaved-changes prompt.
                // commitAllowingStateLoss commits even after state is saved, and such a
                // transaction may be lost on restore.
                getChildFragmentManager().beginTransaction().add(R.id.fl_staff_info, roleChooseFragment).show(roleChooseFragment).commitAllowingStateLoss();
                break;
            case R.id.mine_staff_manage_back:
                onBackPressed();
                break;
            case R.id.btn_phone_bind:
                // Selected means a phone is bound, so the click asks for confirmation before
                // unbinding.
                if (btnPhoneBind.isSelected()) {
                    DialogUtil.getMessageDialog(getActivity(), "提示", "确定解绑手机号吗？", 0, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            ChildCustomerSignleForm childCustomerSignleForm = new ChildCustomerSignleForm();
                            // The unbind request names the staff member by csrId; the phone row
                            // that holds this button is hidden in add mode.
                            childCustomerSignleForm.setCustomerId(csrId);
                            childCustomerSignleForm.setToken(AppHolder.getAccessToken());
                            childCustomerSignleForm.setShotDbName(KuaiShouAppHolder.getShowDbName());
                            iStaffAddPresenter.unBind(childCustomerSignleForm);
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                } else {
                    BindPhoneFragment bindPhoneFragment = new BindPhoneFragment();
                    // The bind screen receives the staff id under "comm_data" and a from_view
                    // value.
                    Bundle bundle = new Bundle();
                    bundle.putInt("from_view", 11);
                    bundle.putString("comm_data", csrId);
                    bindPhoneFragment.setArguments(bundle);
                    getChildFragmentManager().beginTransaction().add(R.id.fl_staff_info, bindPhoneFragment).show(bindPhoneFragment).commitAllowingStateLoss();
                }
                break;
        }
    }

    private List<ChildPermissionDetailDTO> getList() {
        // Builds the permission list for saving. An item is included when its default value is 1
        // or its split item is 1, and it is always sent with default value 1. Example: an item
        // with default 0 and split 0 is dropped, and one with default 0 and split 1 is sent as 1.
        // With no adapter the list is empty.
        List<ChildPermissionDetailDTO> childPermissionDetailDTOS = new ArrayList<>();
        if (staffPermissionAdapter != null) {
            for (StaffPermissionBean bean : staffPermissionAdapter.getData()) {
                for (StaffPermissionItem staffPermissionItem : bean.getGroupDetail()) {
                    if (staffPermissionItem.getDefaultValue() == 1 || staffPermissionItem.getSplitItem() == 1) {
                        ChildPermissionDetailDTO childPermissionDetailDTO = ChildPermissionDetailDTO.create()
                                .setDefaultValue(1)
                                .setGroupName(bean.getGroupName())
                                .setPermissionId(staffPermissionItem.getPermissionId())
                                .setPermissionName(staffPermissionItem.getPermissionName())
                                .setStringValue(staffPermissionItem.getStringValue());
                        childPermissionDetailDTOS.add(childPermissionDetailDTO);
                    }
                }
            }
        }
        return childPermissionDetailDTOS;
    }

    @Override
    public boolean onBackPressed() {
        // Prompts only when there are edits and no child fragment is open; otherwise the back
        // press goes to BaseFragment. Exit clears hasChange and calls this again so the second
        // pass reaches super. Save runs saveData, whose success callbacks close the screen, and
        // continue does nothing. Returning true consumes the back press.
        if (hasChange && getChildFragmentManager().getFragments().size() == 0) {
            DialogUtil.threeBtnDialog(getActivity(), "信息有改动，是否保存？", "退出", "继续操作", "保存", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {
                    hasChange = false;
                    onBackPressed();
                }

                @Override
                public void onClick2() {

                }

                @Override
                public void onClick3() {
                    saveData();
                }
            });
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void showDialog() {
        // Requests from the presenter show a wait dialog that cannot be dismissed by touch.
        showWaitDialogNoTouch();
    }

    @Override
    public void onDestroyView() {
        if (getActivity() != null) {
            // Restores adjust-pan for the screens that follow, undoing the resize mode set in
            // onCreateView.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        super.onDestroyView();
    }
}
