/*
 * Contract for an address screen: the presenter edits customer info or deletes an address, and the
 * view, an IBaseView, gets Success/Fail for edits and deleteaddressSuccess/deleteaddressFail for
 * deletions.
 */
package link.kuaishou.p.mine.customer;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.mine.customer.CsrCustomersAdressIdForm;
import link.kuaishou.m.mine.customer.ModifyCsrCustomerInfoDTO;
import link.libcore.view.IBaseView;

public interface AddressInterface {
    interface IAddressPresenter{
        void editCustomer(ModifyCsrCustomerInfoDTO dto);
        void deleteaAdress(CsrCustomersAdressIdForm form);
    }
    interface IAddressView extends IBaseView{
        void Success();
        void Fail(String msg);
        void deleteaddressSuccess();
        void deleteaddressFail(String msg);
        CompositeDisposable getMainSubscription();
    }
}
