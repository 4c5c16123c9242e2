/*
 * Contract for the customer collection screen. The presenter loads payment data; creates, updates
 * and deletes collection records; loads a record's detail and its check-bill list; loads customer
 * data by id; and fetches check info for an order or a pre-order. Besides result callbacks, the
 * view also declares item-level events such as refreshItem, itemCheck and toDetailClick.
 */
package link.kuaishou.p.mine.customer;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.customer.CheckBillDTO;
import link.kuaishou.m.mine.customer.CheckBillForm;
import link.kuaishou.m.mine.customer.CsrDetailForm;
import link.kuaishou.m.mine.customer.CsrSeqDetailDto;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.QuickCollectionDTO;
import link.kuaishou.m.saleorder.GetOrderCheckDTO;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.libcore.view.IBaseView;

public interface ICustomerCollectInterface {
    interface ICustomerCollectPresenter{
        void getData();
        void quickCollect(QuickCollectionDTO quickCollectionDTO);
        void updateCollect(QuickCollectionDTO quickCollectionDTO);
        void getDetail(CsrDetailForm csrDetailForm);
        void getCheckList(CheckBillForm checkBillForm);
        /**
         * updateCollect and updateCollectNew take the same QuickCollectionDTO, so their signatures
         * do not show which one a caller should use.
         */
        void updateCollectNew(QuickCollectionDTO quickCollectionDTO);
        void deleteData(CsrDetailForm csrDetailForm);
        void getCheckData(CsrDetailForm csrDetailForm);
        void getCusData(String cusId);
        void getOrderCheckInfo(OrderIdForm orderIdForm);
        /**
         * getOrderCheckInfo and getPreOrderCheckInfo take the same form and have only the single
         * callback getOrderCheckInfoSuccess, so the callback alone does not show which request
         * produced the result.
         */
        void getPreOrderCheckInfo(OrderIdForm orderIdForm);
    }

    interface ICustomerCollectView extends IBaseView{
        void onSuccess(List<SaleOrderShopPayDTO> saleOrderShopPayDTOS);
        CompositeDisposable getMainSubscription();
        /**
         * collectSuccess carries an order id in addition to the message.
         */
        void collectSuccess(String msg,String ordeId);
        void collectFail(String msg);
        void updateSuccess(String msg);
        void getDetailSuccess(CsrSeqDetailDto csrSeqDetailDto);
        void getDetailFail(String msg);
        void getCheckListSuccess(List<CheckBillDTO> checkBillDTOS);
        void getCheckListFail();
        void deleteSuccess(String msg);
        void deleteFail(String msg);
        void refreshItem();
        void itemCheck(CheckBillDTO checkBillDTO);
        void toDetailClick(String id, int position);
        void getCusDataSuccess(CustomerItem customerItem);
        void getCusDataFail(String msg);
        void getOrderCheckInfoSuccess(GetOrderCheckDTO getOrderCheckDTO);
        void getDataFail(String msg);
    }
}
