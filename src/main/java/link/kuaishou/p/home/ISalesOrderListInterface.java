/*
 * Declares a sales order list contract in which the presenter takes a SaleOrderQueryForm and the
 * view gets a page, a plain failure, a separate no-permission failure, or supplies its
 * subscription container.
 */
package link.kuaishou.p.home;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.SaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;

public interface ISalesOrderListInterface {
    interface ISalesOrderListPresenter{
        void getStockIn(SaleOrderQueryForm form);
    }
    interface ISalesOrderListView{
        void getStockInSuccess(PageInfo<SaleOrderPageDTO> dto);
        void getStockFail();
        void getStockFailNoPermission();
        CompositeDisposable getMainSubscription();
    }

}
