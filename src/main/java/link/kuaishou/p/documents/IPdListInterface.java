/*
 * Paged-list contract whose success callback carries StockCheckPageDTO pages and whose presenter
 * takes a SaleOrderQueryForm, with separate general and permission failure callbacks.
 */
package link.kuaishou.p.documents;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.StockCheckPageDTO;
import link.libcore.view.IBaseView;

/**
 * 盘点单列表接口
 */
public interface IPdListInterface {

    interface IPdListView extends IBaseView {

        void getPdListFail();

        void getPdListFailByPermission();

        void getPdListSuccess(PageInfo<StockCheckPageDTO> pageInfo);

        CompositeDisposable getMainSubscription();

    }


    interface IPdListPresenter {

        void getPdList(SaleOrderQueryForm form);

    }

}
