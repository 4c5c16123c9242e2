/*
 * Pairs a view contract with a presenter contract for a paged list. The presenter takes a
 * SaleOrderQueryForm, and the view declares a success callback with a PageInfo of PurchasePageDTO,
 * two failure callbacks and an accessor for an RxJava CompositeDisposable.
 */
package link.kuaishou.p.documents;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.procurement.PurchasePageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.libcore.view.IBaseView;

/**
 * 采购单列表接口
 */
public interface ICgListInterface {

    interface ICgListView extends IBaseView {

        void getCgListFail();

        void getCgListFailByPermission();

        void getCgListSuccess(PageInfo<PurchasePageDTO> pageInfo);

        CompositeDisposable getMainSubscription();

    }


    interface ICgListPresenter {

        void getCgList(SaleOrderQueryForm form);

    }

}
