/*
 * Contract for a screen that can both rename and delete a shop payment record, with both results
 * going to one view.
 */
package link.kuaishou.p.mine.pay;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.mine.Pay.DeleteShopPayDTO;
import link.kuaishou.m.mine.Pay.ModifyShopPayNameDTO;
import link.libcore.view.IBaseView;

public interface IModifyShopPayNameInterface {
    interface IModifyShopPayNamePresenter {
       void ModifyPayName(ModifyShopPayNameDTO modifyShopPayNameDTO);
       void deletePay(DeleteShopPayDTO deleteShopPayDTO);
    }

    interface IModifyShopPayNameView extends IBaseView {
        void onSuccess(String msg);
        void onFail(String msg);
        CompositeDisposable getMainSubscription();
        /**
         * Reports a finished delete with no message, apart from the rename result that onSuccess
         * carries.
         */
        void deleteSuccess();
    }
}
