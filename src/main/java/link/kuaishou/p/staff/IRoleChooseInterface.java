/*
 * Contract for choosing a role. The presenter loads the whole role list with no parameters and
 * hands it to the view, which also owns the subscription container.
 */
package link.kuaishou.p.staff;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.staff.GetRoleListDTO;
import link.libcore.view.IBaseView;

public interface IRoleChooseInterface {
    interface IRoleChooseView extends IBaseView {
        CompositeDisposable getMainSubscription();

        void getRoleListSuccess(List<GetRoleListDTO> roleList);
    }

    interface IRoleChoosePresenter {
        void getRoleList();
    }
}
