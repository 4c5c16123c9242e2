/*
 * Sets the contract for a reconcile list screen. Both presenter requests take a
 * CsrCustomerReconcileForm. The list comes back through getCsrcustomerreconcileSuccess or
 * getLoadMoreSuccess and the totals through the Sum callbacks, with failures passed as message
 * strings.
 */
package link.kuaishou.p.statis;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.statis.CsrCustomerReconcileDTO;
import link.kuaishou.m.statis.CsrCustomerReconcileForm;

public interface ISupplyReconcileInterface {
    /**
     * Unlike the other views in this package, this view does not extend IBaseView.
     */
    interface ISupplyReconcileView {

        CompositeDisposable getMainSubscription();

        void getCsrcustomerreconcileSuccess(PageInfo<CsrCustomerReconcileDTO> data);

        void getCsrcustomerreconcileFail(String msg);

        void getLoadMoreSuccess(PageInfo<CsrCustomerReconcileDTO> data);

        void getCsrcustomerreconcileSumSuccess(CsrCustomerReconcileDTO data);

        void getCsrcustomerreconcileSumFail(String msg);

    }

    interface ISupplyReconcilePresenter {

        void getCsrcustomerreconcile(CsrCustomerReconcileForm csrCustomerReconcileForm);

        void getCsrcustomerreconcileSum(CsrCustomerReconcileForm csrCustomerReconcileForm);
    }
}
