/*
 * Sets the contract for a reconcile screen. getData takes a CsrCustomerReconcileForm and is
 * answered by onSuccess with a ReconcileDTO or by onFail with a message. setCurrentShop is
 * answered by setShopSuccess.
 */
package link.kuaishou.p.statis;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.mine.shops.ShopIdDTO;
import link.kuaishou.m.statis.CsrCustomerReconcileForm;
import link.kuaishou.m.statis.ReconcileDTO;
import link.libcore.view.IBaseView;

public interface IZhdzInterface {
    interface IZhdzView extends IBaseView {

        /**
         * This ShopIdDTO comes from the mine.shops package, not the mine.Pay one used in
         * IStatisInterface. No presenter method here takes one, so the shop is read from the view.
         */
        ShopIdDTO getShopsDto();

        void onSuccess(ReconcileDTO data);

        void onFail(String msg);

        void setShopSuccess();

        CompositeDisposable getMainSubscription();


        void getMyShopsListSuccess(List<CurrentShopDTO> list);


        void ModifyStutus(String status);
    }

    interface IZhdzPresenter {
        void getData(CsrCustomerReconcileForm csrCustomerReconcileForm);

        void getMyShopsList();

        void setCurrentShop(String shopId);
    }
}
