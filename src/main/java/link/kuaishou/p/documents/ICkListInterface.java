/*
 * Paged-list contract for StockOutPageDTO pages, with an extra boolean isCancel query on the view.
 * The nested names IThListView and IThListPresenter also appear in IThListInterface with a
 * different page type, so qualify them by the outer interface.
 */
package link.kuaishou.p.documents;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.StockOutPageDTO;
import link.libcore.view.IBaseView;

/**
 * 出库单列表接口
 */
public interface ICkListInterface {

    interface IThListView extends IBaseView {

        void getCkListFail();

        void getCkListFailByPermission();

        void getCkListSuccess(PageInfo<StockOutPageDTO> pageInfo);

        CompositeDisposable getMainSubscription();


        boolean isCancel();
    }


    interface IThListPresenter {

        void getCkList(SaleOrderQueryForm form);

    }

}
