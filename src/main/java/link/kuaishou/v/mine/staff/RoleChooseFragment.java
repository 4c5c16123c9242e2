/*
 * Lists roles and lets the user pick one or open the role editor. On view creation the presenter
 * loads the role list, and a RefreshRoleEvent subscription reloads it whenever one is posted,
 * including after AddRoleFragment saves. Tapping a row posts a RoleChooseEvent with that role's id
 * and name and closes the screen. Long-pressing a row that has an id opens AddRoleFragment to edit
 * it, and the save button opens it empty to create a role; either way the editor is added as a
 * child fragment in R.id.fl_add_role.
 */
package link.kuaishou.v.mine.staff;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.RoleListAdapter;
import link.kuaishou.m.event.RefreshRoleEvent;
import link.kuaishou.m.event.RoleChooseEvent;
import link.kuaishou.m.staff.GetRoleListDTO;
import link.kuaishou.p.staff.IRoleChooseInterface;
import link.kuaishou.p.staff.RoleChoosePresenter;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class RoleChooseFragment extends BaseFragment implements IRoleChooseInterface.IRoleChooseView, View.OnClickListener {
    private IRoleChooseInterface.IRoleChoosePresenter mIRoleChoosePresenter;
    private RecyclerView mRvRole;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the host activity's window to resize for the soft keyboard, only when the fragment
        // is attached to one.
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        return inflater.inflate(R.layout.role_choose_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIRoleChoosePresenter = new RoleChoosePresenter(this);
        intiView();
    }

    private void intiView() {
        mRvRole = xFindViewById(R.id.rv_role);
        mRvRole.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));

        xFindViewById(R.id.mine_staff_manage_back).setOnClickListener(this);
        xFindViewById(R.id.tv_save_staff).setOnClickListener(this);
        mIRoleChoosePresenter.getRoleList();

        // The subscription is kept in mMainSubscription, and every RefreshRoleEvent triggers a
        // fresh list load.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshRoleEvent.class)
                .subscribe(refreshRoleEvent -> {
                    mIRoleChoosePresenter.getRoleList();
                }));
    }

    @Override
    public void onClick(View v) {
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.mine_staff_manage_back:
                onBackPressed();
                break;
            case R.id.tv_save_staff:
                // An empty id opens the editor in create mode, because AddRoleFragment treats only
                // a non-empty id as an edit.
                jumpToAdd("");
                break;
        }
    }


    @Override
    public void getRoleListSuccess(List<GetRoleListDTO> getRoleListDTOList) {
        // Each load builds a new adapter with new listeners, replacing the earlier list.
        RoleListAdapter roleListAdapter = new RoleListAdapter(getRoleListDTOList);
        mRvRole.setAdapter(roleListAdapter);

        roleListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RoleChooseEvent roleChooseEvent = new RoleChooseEvent();
                // The row is read from the adapter's data by position.
                GetRoleListDTO getRoleListDTO = (GetRoleListDTO) adapter.getData().get(position);
                roleChooseEvent.setRoleId(getRoleListDTO.getCustomerRoleId());
                roleChooseEvent.setRoleName(getRoleListDTO.getCustomerRoleName());
                AppHolder.getEventBus().onNext(roleChooseEvent);
                onBackPressed();
            }
        });

        roleListAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                GetRoleListDTO getRoleListDTO = (GetRoleListDTO) adapter.getData().get(position);
                // Rows without a role id can't be edited, but the long press still returns true,
                // consuming the gesture either way.
                if(StringUtil.isNotEmpty(getRoleListDTO.getCustomerRoleId())) {
                    jumpToAdd(getRoleListDTO.getCustomerRoleId());
                }
                return true;
            }
        });

    }

    private void jumpToAdd(String id) {
        AddRoleFragment addRoleFragment = new AddRoleFragment();
        Bundle bundle = new Bundle();
        // The id goes under "comm_data", the key AddRoleFragment reads.
        bundle.putString("comm_data", id);
        addRoleFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // in which case it may be lost on restore.
        getChildFragmentManager().beginTransaction().add(R.id.fl_add_role, addRoleFragment).
                show(addRoleFragment).commitAllowingStateLoss();
    }

}
