/*
 * Paged-list contract whose success callback carries AllotPageDTO pages and whose presenter takes
 * a SaleOrderQueryForm, with a general failure and a permission failure named getTbListFailByPer.
 */
package link.kuaishou.p.documents;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.AllotPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.libcore.view.IBaseView;

/**
 * 调拨单列表接口
 */
public interface ITbListInterface {

    interface ITbListView extends IBaseView {

        void getTbListFail();

        void getTbListFailByPer();

        void getTbListSuccess(PageInfo<AllotPageDTO> pageInfo);

        CompositeDisposable getMainSubscription();

    }


    interface ITbListPresenter {

        void getTbList(SaleOrderQueryForm queryForm);

    }

}
