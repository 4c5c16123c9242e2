/*
 * Defines the contract for a paged customer check list with batch saving. The presenter loads one
 * page of customers from a page form and saves a list DTO. The view receives the page, a failure
 * signal without a message, per-item checks and a batch success.
 */
package link.kuaishou.p.mine.kdb;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.kdb.CsrCustomerPageForm;
import link.kuaishou.m.mine.kdb.SaveCsrCustomerListDTO;
import link.libcore.view.IBaseView;

public interface IKdbCusBatchInterface {
    public interface IKdbCusBatchPresenter {
        void getCheckList(CsrCustomerPageForm csrcustomerpage);

        void batchList(SaveCsrCustomerListDTO saverCsrCustomerListDTO);
    }


    public interface IKdbCusBatchView extends IBaseView {

        CompositeDisposable getMainSubscription();

        void getCheckSuccess(PageInfo<CustomerItem> info);

        void getCheckFail();



        void itemCheck(CustomerItem customerItem);


        void batchSuccess();

    }
}
