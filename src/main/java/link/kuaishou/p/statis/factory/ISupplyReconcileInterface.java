/*
 * Contract for a supplier reconciliation list. The presenter takes a SupplyReconcileForm for both
 * the page and its totals. The view gets a first page, a further page or the totals, or a message
 * on failure. Unlike most views here, it does not extend IBaseView.
 */
package link.kuaishou.p.statis.factory;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.statis.factory.SupplyBlReconcilePageDTO;
import link.kuaishou.m.statis.factory.SupplyBlReconcilesSumDTO;
import link.kuaishou.m.statis.factory.SupplyReconcileForm;

public interface ISupplyReconcileInterface {

    interface ISupplyReconcileView {
        CompositeDisposable getMainSubscription();

        void getCsrcustomerreconcileSuccess(PageInfo<SupplyBlReconcilePageDTO> result);

        /**
         * Takes the same PageInfo type as getCsrcustomerreconcileSuccess; which of the two is
         * called marks a further page.
         */
        void getLoadMoreSuccess(PageInfo<SupplyBlReconcilePageDTO> result);

        void getCsrcustomerreconcileFail(String errorMessage);

        void getCsrcustomerreconcileSumSuccess(SupplyBlReconcilesSumDTO result);

        void getCsrcustomerreconcileSumFail(String errorMessage);
    }

    interface ISupplyReconcilePresenter {
        void getCsrcustomerreconcile(SupplyReconcileForm form);

        void getCsrcustomerreconcileSum(SupplyReconcileForm form);
    }
}
