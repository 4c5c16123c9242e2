/*
 * Contract for picking a customer type. The presenter has the single request getCustomerType, and
 * the view receives the resulting CustomerTypeBean list and supplies the container that requests
 * are registered in.
 */
package link.kuaishou.p.mine.customer;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.libcore.view.IBaseView;

public interface ICustomerChooseInterface {
    interface ICustomerChoosePresenter{
        void getCustomerType();
    }

    interface ICustomerChooseView extends IBaseView{
        void getCusTypeSuccess(List<CustomerTypeBean> customerTypeBeans);
        CompositeDisposable getMainSubscription();
    }
}
