/*
 * Has the same shape as the sale contract but yields StockOutPageDTO pages for a
 * SaleOrderQueryForm. The view reports success or a bare failure and holds the request's
 * disposable.
 */
package link.kuaishou.p.mine.customer;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.StockOutPageDTO;

public interface ISendStatisInterface {
    interface ISendStatisPresenter {
        void getsendgetpage(SaleOrderQueryForm form);
    }

    interface ISendStatisView {
        void getStockOutSuccess(PageInfo<StockOutPageDTO> page);

        void getFail();

        CompositeDisposable getMainSubscription();
    }
}
