/*
 * Contract for deleting a shop payment record; the view supplies the subscription container that
 * holds the delete request and gets the server message on success or failure.
 */
package link.kuaishou.p.mine.pay;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.mine.Pay.DeleteShopPayDTO;
import link.libcore.view.IBaseView;

public interface IDeletePayInterface {
    interface IDeletePayPresenter {
        void deletePay(DeleteShopPayDTO deleteShopPayDTO);
    }

    interface IDeletePayView extends IBaseView {
        void onSuccess(String msg);
        void onFail(String msg);
        CompositeDisposable getMainSubscription();
    }
}
