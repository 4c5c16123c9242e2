/*
 * Declares two independent paged queries that share a SaleOrderQueryForm input. getRkList pairs
 * with callbacks carrying StockInPurchaseStockBackDTO pages, and getRkOtherList pairs with
 * callbacks carrying StockInPageDTO pages. Each query has its own general and permission failure
 * methods, so a view can track the two lists separately.
 */
package link.kuaishou.p.documents;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.StockInPageDTO;
import link.kuaishou.m.saleorder.StockInPurchaseStockBackDTO;
import link.libcore.view.IBaseView;

/**
 * 入库单列表接口
 */
public interface IRkListInterface {

    interface IRkListView extends IBaseView {


        void getRkListFail();

        void getRkListFailByPermission();

        void getRkListSuccess(PageInfo<StockInPurchaseStockBackDTO> pageInfo);

        void getRkOtherListFail();

        void getRkOtherListFailByPermission();

        void getRkOtherListSuccess(PageInfo<StockInPageDTO> pageInfo);

        CompositeDisposable getMainSubscription();

    }


    interface IRkListPresenter {

        void getRkList(SaleOrderQueryForm form);

        void getRkOtherList(SaleOrderQueryForm queryForm);
    }

}
