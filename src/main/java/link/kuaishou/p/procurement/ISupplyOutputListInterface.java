/*
 * Pairs a presenter that queries stock-out records with a SaleOrderQueryForm with a view that gets
 * a PageInfo of StockOutPageDTO, a plain failure or a no-permission failure. Its nested types
 * share names with those in ISupplyInputListInterface, so code must qualify them by the outer
 * interface.
 */
package link.kuaishou.p.procurement;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.StockOutPageDTO;
import link.libcore.view.IBaseView;

public interface ISupplyOutputListInterface {
    interface ISupplyInputListPresenter {
        void getStockIn(SaleOrderQueryForm queryForm);

    }

    interface ISupplyInputListView extends IBaseView {
        CompositeDisposable getMainSubscription();

        void getStockInSuccess(PageInfo<StockOutPageDTO> data);

        void getStockFail();

        void getStockFailNoPermission();
    }

}
