/*
 * Contract for shop price settings with two shop-category requests, getShop and getShop2, each
 * answered by its own success callback. The view does not extend IBaseView, and it exposes
 * canCheck, notifyChild and setChange.
 */
package link.kuaishou.p.mine.goods;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.goods.MasterShopCategroyDTO;

public interface ISetShopPriceInterface {

    interface ISetShopPricePresenter {

        void getShop();

        void getShop2();
    }

    interface ISetShopPriceView {

        boolean canCheck();

        CompositeDisposable getMainSubscription();

        void onGetShopSuccess(List<MasterShopCategroyDTO> result);

        void onGetShopSuccess2(List<MasterShopCategroyDTO> result2);

        void notifyChild();

        void setChange(boolean isChange);

        void onFail(String msg);

    }
}
