/*
 * Contract between the quotation list view and its presenter; the view owns the
 * CompositeDisposable and gets one of three outcomes per reply.
 */
package link.kuaishou.p.documents;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.QuotationPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.libcore.view.IBaseView;

public interface IBjdListInterface {
    interface IXsdListView extends IBaseView {
        CompositeDisposable getMainSubscription();

        void getXsdListSuccess(PageInfo<QuotationPageDTO> data);

        void getXsdListFail();

        /**
         * Called for reply code 1002, separately from other failures.
         */
        void getXsdListFailByPermission();
    }

    interface IXsdListPresenter {
        void getXsdList(SaleOrderQueryForm form);
    }
}
