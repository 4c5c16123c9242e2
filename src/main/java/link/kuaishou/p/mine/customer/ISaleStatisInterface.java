/*
 * Contract for loading a page of SaleOrderPageDTO rows by a SaleOrderQueryForm. The view does not
 * extend IBaseView, so a presenter typed to it has no dialog calls.
 */
package link.kuaishou.p.mine.customer;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.SaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;

public interface ISaleStatisInterface {
    interface ISaleStatisPresenter {
        void getsaleorderpage(SaleOrderQueryForm form);
    }

    interface ISaleStatisView {
        void getsaleorderpageSuccess(PageInfo<SaleOrderPageDTO> pageInfo);

        void getFail();

        CompositeDisposable getMainSubscription();
    }
}
