/*
 * Defines the contract between a pay-result screen and its presenter. The presenter takes an order
 * id form and requests the result. The view is called back with the result DTO or with a failure
 * that carries no message.
 */
package link.kuaishou.p.mine.huiju;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.mine.huiju.UniPayResultDTO;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.libcore.view.IBaseView;

public interface IHuijuPayResultInterface {

    interface IHuiJuView extends IBaseView {


        CompositeDisposable getMainSubscription();

        void getUniPayResultSuccess(UniPayResultDTO dto);


        void getUniPayResultFail();

        int getFromView();


    }

    interface IHuiJuPresenter {
        void getUniPayResult(OrderIdForm orderIdForm);
    }


}
