/*
 * Contract between the add-payment screen and its presenter: the presenter submits a new payment
 * record and fetches the user's shops, and the view gets results through onSuccess, onFail and
 * getMyShopsSuccess.
 */
package link.kuaishou.p.mine.pay;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.Pay.AddShopPayDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.libcore.view.IBaseView;

public interface IAddPayInterface {
    interface IAddPayPresenter {
        void addPay(AddShopPayDTO addShopPayDTO);
        void getMyShopsList();
    }

    interface IAddPayView extends IBaseView {
        void onSuccess();
        void onFail(String msg);
        CompositeDisposable getMainSubscription();
        void getMyShopsSuccess(List<CurrentShopDTO> dtoList);
    }
}
