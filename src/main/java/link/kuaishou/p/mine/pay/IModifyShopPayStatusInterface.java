/*
 * Contract for changing a shop payment record's status.
 */
package link.kuaishou.p.mine.pay;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.mine.Pay.ModifyShopPayStatusDTO;

public interface IModifyShopPayStatusInterface {
    interface IModifyShopPayStatusPresenter {
       void ModifyPayStatus(ModifyShopPayStatusDTO modifyShopPayStatusDTO);
    }

    /**
     * This view does not extend IBaseView; the status presenter in this package reports to the
     * pay-manage view instead.
     */
    interface IModifyShopPayStatusView {
        void onSuccess(String msg);
        void onFail(String msg);
        CompositeDisposable getMainSubscription();
    }
}
