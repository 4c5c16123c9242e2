/*
 * Contract for the balance screen. The presenter adjusts a balance either from an OpenBalanceForm
 * with an isOpen flag or from an OpenBalanceFromPay, and the view reports through a single generic
 * Success or Fail.
 */
package link.kuaishou.p.mine.customer;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.mine.customer.OpenBalanceForm;
import link.kuaishou.m.mine.customer.OpenBalanceFromPay;

public interface IBalanceInterface {
    interface IBalancePresenter{
        void adjustOpen(OpenBalanceForm openBalanceForm,boolean isOpen);
        void adjustOpenPay(OpenBalanceFromPay openBalanceFromPay);
    }

    interface IBalanceView{
        CompositeDisposable getMainSubscription();
        void Success();
        void Fail(String msg);
    }
}
