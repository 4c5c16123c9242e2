/*
 * Paged-list contract for StockBackPageDTO pages that declares only a general failure callback,
 * with no permission failure, unlike most list contracts in this package. The nested IThListView
 * name also appears in ICkListInterface.
 */
package link.kuaishou.p.documents;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.StockBackPageDTO;
import link.libcore.view.IBaseView;

/**
 * 退货单列表接口
 */
public interface IThListInterface {

    interface IThListView extends IBaseView {

        void getThListFail();

        void getThListSuccess(PageInfo<StockBackPageDTO> pageInfo);

        CompositeDisposable getMainSubscription();

    }


    interface IThListPresenter {

        void getThList(SaleOrderQueryForm form);

    }

}
