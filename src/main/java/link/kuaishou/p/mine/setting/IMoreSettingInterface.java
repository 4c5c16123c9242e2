/*
 * Contract between the more-settings screen and its presenter: the presenter requests permission
 * data with an ActivationAppForm and returns it to the view.
 */
package link.kuaishou.p.mine.setting;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.staff.ActivationAppForm;
import link.kuaishou.m.staff.PermissionSettingData;

public interface IMoreSettingInterface {
    interface IMoreSettingView{

        void getUserPermissionSuccess(PermissionSettingData result);

        CompositeDisposable getMainSubscription();
    }

    interface IMoreSettingPresenter{

        void getUserPermission(ActivationAppForm form);
    }
}
