/*
 * Contract for the payment management screen, whose presenter loads payment records, public
 * payment options and the user's shops, and can switch the current shop.
 */
package link.kuaishou.p.mine.pay;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.Pay.ShopPayDTO;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.mine.shops.ShopIdDTO;
import link.libcore.view.IBaseView;

public interface IPayManageInterface {
    interface IPayManagePresenter {
        /**
         * Other presenters in this package call getData after a successful delete or status change
         * to reload this screen.
         */
        void getData();
        void getPublicList();
        void getMyShopsList();
        void setCurrentShop(String idDTO);
    }

    interface IPayManageView extends IBaseView {
        void getPublicSuccess(List<ShopPayDTO> dtoList);
        void onSuccess(ShopPayShopNameDTO shopPayShopNameDTO);
        void onFail(String msg);
        ShopIdDTO getShopsDto();
        void ModifyStutus(String msg);
        CompositeDisposable getMainSubscription();
        void setShopSuccess();
        void getMyShopsListSuccess(List<CurrentShopDTO> dtoList);
    }
}
