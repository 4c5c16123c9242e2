/*
 * Contract for choosing how goods are sent: given a customer id, the presenter fetches that
 * customer's detail and send-address history, answering through the view's success callbacks,
 * while getFail, unlike getSendAdressHistoryFail, carries no message.
 */
package link.kuaishou.p.saleorder;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.customer.CustomerDetailBean;
import link.kuaishou.m.saleorder.SendAdressHistoryDTO;

public interface ISelectDeliveryMethodInterface {
    interface ISelectDeliveryMethodView  {
        void getSendAdressHistorySuccess(List<SendAdressHistoryDTO> data);

        void getSendAdressHistoryFail(String msg);

        void getCustomerSuccess(CustomerDetailBean data);

        void getFail();

        CompositeDisposable getMainSubscription();
    }


    interface ISelectDeliveryMethodPresenter {
        void getCustomerDetail(String customerId);

        void getSendAdressHistory(String customerId);
    }
}
