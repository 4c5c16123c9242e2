/*
 * Pairs a presenter that queries stock-in records with a SaleOrderQueryForm with a view that gets
 * a PageInfo of StockInPageDTO. Failures come as a plain callback or as a separate no-permission
 * callback.
 */
package link.kuaishou.p.procurement;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.StockInPageDTO;
import link.libcore.view.IBaseView;

public interface ISupplyInputListInterface {
    interface ISupplyInputListPresenter {
        void getStockIn(SaleOrderQueryForm queryForm);

    }

    interface ISupplyInputListView extends IBaseView {
        CompositeDisposable getMainSubscription();

        void getStockInSuccess(PageInfo<StockInPageDTO> data);

        void getStockFail();

        void getStockFailNoPermission();
    }

}
