/*
 * Contract for listing the user's shops, switching the current shop by id, and fetching
 * PermissionSettingData for an ActivationAppForm. MinePresenter implements the presenter side.
 */
package link.kuaishou.p.mine.customer;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.staff.ActivationAppForm;
import link.kuaishou.m.staff.PermissionSettingData;
import link.libcore.view.IBaseView;

public interface MineInterface {
    interface IMinePresenter {
        void getMyShopsList();
        void setCurrentShop(String shopId);
        void getUserPermission(ActivationAppForm form);
    }
    interface IMineView extends IBaseView{
        void getMyShopsListSuccess(List<CurrentShopDTO> shopDTOs);
        /**
         * Carries the server message. MinePresenter calls it from both the shop list load and the
         * shop switch.
         */
        void onFail(String msg);
        void setShopSuccess();
        void getUserPermissionSuccess(PermissionSettingData permissionSettingData);
        CompositeDisposable getMainSubscription();
    }
}
