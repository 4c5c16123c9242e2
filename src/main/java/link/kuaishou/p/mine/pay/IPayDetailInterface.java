/*
 * Contract for a payment detail screen whose presenter loads one shop payment record by its id
 * form and clears that record's balances.
 */
package link.kuaishou.p.mine.pay;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.mine.Pay.ClearPayBalancesForm;
import link.kuaishou.m.mine.Pay.ShopPayDTO;
import link.kuaishou.m.mine.Pay.ShopPayIdForm;
import link.libcore.view.IBaseView;

public interface IPayDetailInterface {
    interface IPayDetailPresenter {
        void getPayDetail(ShopPayIdForm shopPayIdForm, boolean status);
        void clearBalance(ClearPayBalancesForm clearPayBalancesForm);
    }

    interface IPayDetailView extends IBaseView {
        void getDetailSuccess(ShopPayDTO shopPayDTO);
        /**
         * Reports only that clearing finished; no updated record is passed back.
         */
        void clearSuccess();
        CompositeDisposable getMainSubscription();
    }
}
