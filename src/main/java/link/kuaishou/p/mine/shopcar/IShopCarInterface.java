/*
 * Declares the contract between the shop-cart screen and its presenter. The view lends its
 * Activity and a CompositeDisposable that holds request subscriptions, and it receives the
 * item-list, prepay and payment callbacks. The presenter exposes the three requests that lead to
 * those callbacks.
 */
package link.kuaishou.p.mine.shopcar;

import android.app.Activity;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.mine.shops.CustomerItemDTO;
import link.kuaishou.m.mine.shops.PrePayDTO;
import link.kuaishou.m.mine.shops.PurchaseCustomerItemDTO;
import link.libcore.view.IBaseView;

public interface IShopCarInterface {
    interface IAddPayView extends IBaseView{
        Activity getAc();
        CompositeDisposable getMainSubscription();
        void getItemListSuccess(CustomerItemDTO data);

        void prePaySuccess(PrePayDTO data);
        void paySuccessFunc();
        void updateAll();
        void updateShop();

    }
    interface IAddPayPresenter{
        void getItemList();
        void prePay(PurchaseCustomerItemDTO dto);
        void paySuccess(PurchaseCustomerItemDTO dto);
    }
}
