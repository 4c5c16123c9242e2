/*
 * Contract for a payment-method picker: getData asks for a list of SaleOrderShopPayDTO entries,
 * answered by onSuccess or onFail, and the view exposes a double through getYf.
 */
package link.kuaishou.p.saleorder;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;

public interface ISelectPaymentInterface {
    interface ISelectPaymentView {
        void Money();

        double getYf();

        CompositeDisposable getMainSubscription();

        void onSuccess(List<SaleOrderShopPayDTO> data);

        void onFail(String msg);
    }

    interface ISelectPaymentPresenter {
        void getData();

    }
}
