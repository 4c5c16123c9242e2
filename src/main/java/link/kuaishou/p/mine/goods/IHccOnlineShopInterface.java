/*
 * Contract for fetching a list of Hcc online shops, with the view receiving ShopInfoPageDTO
 * entries; no failure callback is declared.
 */
package link.kuaishou.p.mine.goods;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.shops.ShopInfoPageDTO;
import link.libcore.view.IBaseView;

public interface IHccOnlineShopInterface {

    interface IHccOnlineShopPresenter {
        void getShopList();
    }

    interface IHccOnlineShopView extends IBaseView {
        void getShopListSuccess(List<ShopInfoPageDTO> customerList);

        CompositeDisposable getMainSubscription();
    }
}
