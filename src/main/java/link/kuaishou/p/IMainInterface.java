/*
 * Contract between the main screen and its presenter. IMainPresenter methods start network
 * requests, and IMainView receives the outcomes through success and failure callbacks. The view
 * also supplies the CompositeDisposable that holds those request subscriptions and the
 * PublishSubject used as the event bus. MainPresenter implements the presenter side against this
 * view.
 */
package link.kuaishou.p;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.home.KdbPurchaseForm;
import link.kuaishou.m.login.UserInfoBean;
import link.kuaishou.m.mine.goods.CheckFactoryDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.staff.ActivationAppForm;
import link.kuaishou.m.staff.PermissionSettingData;
import link.libcore.event.IEvent;

public interface IMainInterface {
    interface IMainView {

        void onFail(String msg);

        void getOssTokenSuccess(OssBucketBean data);

        void getUserPermissionSuccess(PermissionSettingData data);


        void getUserInfoSuccess(UserInfoBean data);

        /**
         * In MainPresenter this is called when the permission request returns a code other than
         * 1000.
         */
        void getUserPermissionFail();

        void getPrintSettingSuccess(PermissionSettingData data);

        void getCurrentSuccess(CurrentShopDTO data);

        /**
         * In MainPresenter this is called when the permission request fails with a Throwable
         * rather than with a response code.
         */
        void getUserPerFail();

        /**
         * Every MainPresenter request adds its disposable here. Disposing this composite cancels
         * all of them at once.
         */
        CompositeDisposable getMainSubscription();

        PublishSubject<IEvent> getEventBus();

        /**
         * The item passed to checkGc is handed back with the result, so the view knows which entry
         * started the check.
         */
        void checkGcSuccess(CheckFactoryDTO data, MineItemTest item);

        /**
         * Called after both a non-1000 response and a transport error from checkGc.
         */
        void checkGcFail();
    }

    interface IMainPresenter {

        void getOssToken();

        void getUserPermission(ActivationAppForm form);

        void getUserInfo();

        void getPrintSetting(ActivationAppForm form);

        void getCurrentData();

        void getBaseData();

        void importKdb(KdbPurchaseForm form);

        void checkGc(MineItemTest item);
    }
}
