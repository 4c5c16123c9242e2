/*
 * Declares a view that adds only a CompositeDisposable accessor to IBaseView, and a presenter with
 * one unLockOrder call taking an OrderIdForm; no result callback is declared here.
 */
package link.kuaishou.p.documents;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.saleorder.OrderIdForm;
import link.libcore.view.IBaseView;

public interface IKsOrderInterface {


    interface IKsOrderView extends IBaseView {

        CompositeDisposable getMainSubscription();


    }

    interface IKsOrderPresenter {

        void unLockOrder(OrderIdForm form);
    }
}
