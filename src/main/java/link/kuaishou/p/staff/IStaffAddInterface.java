/*
 * Contract between a staff add and edit view and StaffAddPresenter. The presenter loads
 * permissions, one staff detail and a role detail, and it adds, modifies or unbinds a child
 * customer. Each outcome is reported through its own view callback.
 */
package link.kuaishou.p.staff;

import android.view.View;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.staff.AddChildCustomerDTO;
import link.kuaishou.m.staff.ChildCustomerSignleForm;
import link.kuaishou.m.staff.GetRoleDetailDTO;
import link.kuaishou.m.staff.GetRoleForm;
import link.kuaishou.m.staff.ModifyChildCustomerDTO;
import link.kuaishou.m.staff.StaffDetailBean;
import link.kuaishou.m.staff.StaffPermissionBean;
import link.libcore.view.IBaseView;

public interface IStaffAddInterface {
    interface IStaffAddView extends IBaseView {
        CompositeDisposable getMainSubscription();

        void getSuccess(List<StaffPermissionBean> permissionList);

        void addSuccess(String customerId);

        void getDetailSuccess(StaffDetailBean staffDetailBean);

        /**
         * getDetailFail takes no argument. The presenter calls it after both an error code and a
         * request error.
         */
        void getDetailFail();

        void unBindSuccess();

        void modifySuccess();

        /**
         * StaffAddPresenter never calls scroll or setChange; they belong to the view contract
         * only.
         */
        void scroll(View lineBottom);

        void getRoleDetailSuccess(GetRoleDetailDTO getRoleForm);

        void setChange(boolean b);
    }

    interface IStaffAddPresenter {
        void getPermission();

        void addChildCustomer(AddChildCustomerDTO addChildCustomerForm);

        void getDetail(ChildCustomerSignleForm childCustomerSignleForm);

        void unBind(ChildCustomerSignleForm childCustomerSignleForm);

        void modifyStaff(ModifyChildCustomerDTO modifyChildCustomerForm);

        void getRoleDetail(GetRoleForm getRoleForm);
    }
}
