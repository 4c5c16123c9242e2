/*
 * Has the same view and presenter shape as ICgListInterface, but the success callback carries
 * PurchaseReturnPageDTO pages. The nested names ICgListView and ICgListPresenter repeat those in
 * ICgListInterface, so references must be qualified by the outer interface.
 */
package link.kuaishou.p.documents;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.procurement.PurchaseReturnPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.libcore.view.IBaseView;

/**
 * 采购退货单列表接口
 */
public interface ICgthListInterface {

    interface ICgListView extends IBaseView {

        void getCgListFail();

        void getCgListFailByPermission();

        void getCgListSuccess(PageInfo<PurchaseReturnPageDTO> pageInfo);

        CompositeDisposable getMainSubscription();

    }


    interface ICgListPresenter {

        void getCgList(SaleOrderQueryForm form);

    }

}
