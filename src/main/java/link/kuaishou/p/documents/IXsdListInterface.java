/*
 * Contract for a sales order list. The presenter takes a SaleOrderQueryForm both for a
 * SaleOrderPageDTO page and for a to-confirm query, an OrderIdForm for a single order, and a
 * SetTopForm for setOrderTop. The view declares callbacks for these, including an int count for
 * the to-confirm query.
 */
package link.kuaishou.p.documents;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.SetTopForm;
import link.libcore.view.IBaseView;

/**
 * 销售订单管理
 * 销售订单列表
 */

public interface IXsdListInterface {

    interface IXsdListView extends IBaseView {

        void getXsdListFail();

        void getXsdListFailByPermission();

        void getXsdListSuccess(PageInfo<SaleOrderPageDTO> pageInfo);

        CompositeDisposable getMainSubscription();


        /**
         * Receives only a shopId and no order data, unlike getSingleSuccess.
         */
        void getSingleSuccessByCg(String shopId);

        void getSingleSuccess(SaleOrderPageDTO pageInfo);

        void getToConfirmSuccess(int count);

        void setTopSuccess();


    }


    interface IXsdListPresenter {

        void getXsdList(SaleOrderQueryForm form);

        void getSingle(OrderIdForm orderBO);

        void getsaleorderpageToConfirm(SaleOrderQueryForm form);

        void setOrderTop(SetTopForm topForm);

    }

}
