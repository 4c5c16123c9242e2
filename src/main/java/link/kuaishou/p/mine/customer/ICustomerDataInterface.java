/*
 * Contract for the customer data screen. The presenter can delete a customer by CsrCustomerIdForm
 * or change its status with a DeleteCusDto, and the view learns of success through modifySuccess
 * or deleteSuccess, each of which carries a message.
 */
package link.kuaishou.p.mine.customer;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.mine.customer.CsrCustomerIdForm;
import link.kuaishou.m.mine.customer.DeleteCusDto;
import link.libcore.view.IBaseView;

public interface ICustomerDataInterface {
    interface ICustomerDataPresenter{
        void deleteCustomer(CsrCustomerIdForm csrCustomerIdForm);
        void changeStatus(DeleteCusDto deleteCusDto);
    }

    interface ICustomerDataView extends IBaseView{
        void modifySuccess(String msg);
        void deleteSuccess(DeleteCusDto deleteCusDto, String msg);
        CompositeDisposable getMainSubscription();
    }
}
