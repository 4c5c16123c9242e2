/*
 * Reuses the ISupplyReconcileInterface shape and names for a tech factory reconciliation list,
 * which is still filtered by SupplyReconcileForm. Pages arrive as TechFactoryReconcilePageDTO and
 * totals as SupplyFlReconcilesSumDTO. Its view also has no IBaseView parent.
 */
package link.kuaishou.p.statis.factory;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.statis.factory.SupplyFlReconcilesSumDTO;
import link.kuaishou.m.statis.factory.SupplyReconcileForm;
import link.kuaishou.m.statis.factory.TechFactoryReconcilePageDTO;

public interface ITechReconcileInterface {

    interface ISupplyReconcileView {
        CompositeDisposable getMainSubscription();

        void getCsrcustomerreconcileSuccess(PageInfo<TechFactoryReconcilePageDTO> result);

        void getLoadMoreSuccess(PageInfo<TechFactoryReconcilePageDTO> result);

        void getCsrcustomerreconcileFail(String errorMessage);

        void getCsrcustomerreconcileSumSuccess(SupplyFlReconcilesSumDTO result);

        /**
         * The page and the totals have separate failure callbacks, and each one receives a
         * message.
         */
        void getCsrcustomerreconcileSumFail(String errorMessage);
    }

    interface ISupplyReconcilePresenter {
        void getCsrcustomerreconcile(SupplyReconcileForm form);

        void getCsrcustomerreconcileSum(SupplyReconcileForm form);
    }
}
