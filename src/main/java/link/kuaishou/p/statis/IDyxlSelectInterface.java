/*
 * Declares the contract for a filter view that loads customer types for a ShopIdDTO and the user's
 * shop list, with success callbacks only and a CompositeDisposable for holding request
 * subscriptions.
 */
package link.kuaishou.p.statis;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.mine.shops.ShopIdDTO;
import link.libcore.view.IBaseView;

public interface IDyxlSelectInterface {
    interface IDyxlSelectView extends IBaseView {
        CompositeDisposable getMainSubscription();
        void getCusTypeSuccess(List<CustomerTypeBean> customerTypeBeanList);
        void getMyShopsListSuccess(List<CurrentShopDTO> currentShop);
    }

    interface IDyxlSelectPresenter {
        void getCustomerType(ShopIdDTO shopTypes);
        void getMyShopsList();
    }


}
