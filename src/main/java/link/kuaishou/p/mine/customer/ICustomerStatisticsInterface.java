/*
 * Pairs a presenter that fetches customer statistics for a CsrCustomerInfoForm with a view that
 * receives the resulting CsrCustomerInfoDataDTO. The view also supplies the CompositeDisposable
 * that holds the request.
 */
package link.kuaishou.p.mine.customer;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.mine.customer.CsrCustomerInfoDataDTO;
import link.kuaishou.m.mine.customer.CsrCustomerInfoForm;

public interface ICustomerStatisticsInterface {
    interface ICustomerStatisticsPresenter {
        void getData(CsrCustomerInfoForm form);
    }

    interface ICustomerStatisticsView {
        void getDataSuccess(CsrCustomerInfoDataDTO dto);

        CompositeDisposable getMainSubscription();
    }
}
