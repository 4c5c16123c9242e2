/*
 * Paged-list contract whose success callback carries PreOrderPageDTO pages and whose presenter
 * takes a SaleOrderQueryForm. Its nested names IXsdListView and IXsdListPresenter repeat those in
 * IXsdListInterface and IPltkListInterface.
 */
package link.kuaishou.p.documents;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.PreOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.libcore.view.IBaseView;

/**
 * 订单列表接口
 */
public interface IDdListInterface {

    interface IXsdListView extends IBaseView {

        void getXsdListFail();

        void getXsdListFailByPermission();

        void getXsdListSuccess(PageInfo<PreOrderPageDTO> pageInfo);

        CompositeDisposable getMainSubscription();

    }


    interface IXsdListPresenter {

        void getXsdList(SaleOrderQueryForm form);

    }

}
