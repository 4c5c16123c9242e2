/*
 * Declares the contract between the customer detail screen and its presenter: the presenter loads
 * a customer's detail and adjusts the opening balance, and the view takes the results.
 */
package link.kuaishou.p.mine.customer;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.mine.customer.CustomerDetailBean;
import link.kuaishou.m.mine.customer.OpenBalanceForm;
import link.kuaishou.m.mine.customer.SendAddressBean;

public interface CustomerDetailInterface {
    interface ICustomerDetailView{
        void getDetailSuccess(CustomerDetailBean customerDetailBean);

        /**
         * Container the presenter adds every request subscription to.
         */
        CompositeDisposable getMainSubscription();

        void onFail(String msg);

        void printData(SendAddressBean sendAddressBean);

        void openSuccess();

        void addressFun(boolean isSuccess, String msg);

        void sendaddressFun(boolean isSuccess, String msg);
    }

    interface ICustomerDetailPresenter{
        void getDetailData(String customerId);

        void adjustOpen(OpenBalanceForm openBalanceForm);

    }
}
