/*
 * Contract between a role view and AddRolePresenter. The view supplies the CompositeDisposable
 * that holds request subscriptions and receives either the loaded role detail or notice of a
 * completed save.
 */
package link.kuaishou.p.staff;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.staff.GetRoleDetailDTO;
import link.kuaishou.m.staff.GetRoleForm;
import link.kuaishou.m.staff.SaveRoleDetailDTO;
import link.libcore.view.IBaseView;

public interface IAddRoleInterface {
    interface IAddRoleView extends IBaseView {
        CompositeDisposable getMainSubscription();

        void saveRoleSuccess();

        void getRoleDetailSuccess(GetRoleDetailDTO getRoleForm);
    }

    interface IAddRolePresenter {

        void saveRole(SaveRoleDetailDTO form);

        void getRoleDetail(GetRoleForm getRoleForm);
    }
}
