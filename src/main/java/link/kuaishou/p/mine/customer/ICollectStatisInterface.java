/*
 * Contract for a paged reconcile-sequence list. The presenter requests a page with a
 * CsrCustomerReconcileForm, and the view receives either a PageInfo of ReconcileSeqPageDTO or a
 * getFail call that carries no message.
 */
package link.kuaishou.p.mine.customer;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.statis.CsrCustomerReconcileForm;
import link.kuaishou.m.statis.ReconcileSeqPageDTO;

public interface ICollectStatisInterface {
    interface ICollectStatisPresenter{
        void getReconcileSeqPage(CsrCustomerReconcileForm csrCustomerReconcileForm);
    }

    interface ICollectStatisView{

        CompositeDisposable getMainSubscription();
        void getReconcileSeqPageSuccess(PageInfo<ReconcileSeqPageDTO> pageInfo);
        void getFail();
    }
}
