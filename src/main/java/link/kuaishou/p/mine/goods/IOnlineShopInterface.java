/*
 * Contract for listing online shops filtered by a ShopStatusForm, returning CurrentShopDTO
 * entries. Unlike IHccOnlineShopInterface, the request takes a form and the results use a
 * different DTO.
 */
package link.kuaishou.p.mine.goods;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.goods.ShopStatusForm;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.libcore.view.IBaseView;

public interface IOnlineShopInterface {

    interface IOnlineShopPresenter {
        void getShopList(ShopStatusForm shopStatusForm);
    }

    interface IOnlineShopView extends IBaseView {
        void getShopListSuccess(List<CurrentShopDTO> customerList);

        CompositeDisposable getMainSubscription();
    }
}
