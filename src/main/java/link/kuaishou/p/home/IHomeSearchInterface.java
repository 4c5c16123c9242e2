/*
 * Declares a searchable sale-order list contract. It has separate presenter calls and separate
 * view success and failure callbacks for the first page and for loading further pages.
 */
package link.kuaishou.p.home;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.SaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;

public interface IHomeSearchInterface {
    interface IHomeSearchView {
        CompositeDisposable getMainSubscription();

        void onSuccess(PageInfo<SaleOrderPageDTO> page);

        void onFail(String msg);

        void onLoadMoreSuccess(PageInfo<SaleOrderPageDTO> page);

        void onLoadMoreFail(String msg);

        /**
         * Returns a boolean from the view, so unlike the other members it is a query rather than a
         * result callback.
         */
        boolean getHide();
    }

    interface IHomeSearchPresenter {
        void getsaleorderpage(SaleOrderQueryForm dto);

        void getMoreSaleOrderPage(SaleOrderQueryForm dto);
    }
}
