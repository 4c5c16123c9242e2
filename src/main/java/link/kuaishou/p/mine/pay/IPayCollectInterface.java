/*
 * Contract for the payment collection statistics screen: the presenter loads paged reconcile
 * records, a reconcile summary, the shop's members and the shop payment list, and the view gets
 * each result through its own callback.
 */
package link.kuaishou.p.mine.pay;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.statis.CsrCustomerReconcileForm;
import link.kuaishou.m.statis.MemberListDTO;
import link.kuaishou.m.statis.ReconcileDTO;
import link.kuaishou.m.statis.ReconcileSeqPageDTO;
import link.libcore.view.IBaseView;

public interface IPayCollectInterface {
    interface IPayCollectPresenter {
        void getReconcileSeqPage(CsrCustomerReconcileForm csrCustomerReconcileForm);
        void getReconcile(CsrCustomerReconcileForm csrCustomerReconcileForm);
        void getStatisShopMember();
        void getShopPayList();
    }

    interface IPayCollectView extends IBaseView {
        void getReconcileSeqPageSuccess(PageInfo<ReconcileSeqPageDTO> reconcileSeqPageDTOPageInfo);
        /**
         * Takes no message, so the view only learns that the page load failed, whether from a
         * non-success code or a network error.
         */
        void getReconcileSeqPageFail();
        void getReconcileSuccess(ReconcileDTO reconcileDTO);
        void getStatisShopMemberSuccess(List<MemberListDTO> memberListDTOS);
        void getStatisShopMemberFail(String msg);
        CompositeDisposable getMainSubscription();
        void getShopPayListSuccess(List<SaleOrderShopPayDTO> payDTOS);
    }
}
