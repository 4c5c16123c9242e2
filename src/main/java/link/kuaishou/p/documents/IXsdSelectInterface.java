/*
 * Declares a presenter that requests the customer types and a view that receives them as a list of
 * CustomerTypeBean, using the shared CompositeDisposable pattern.
 */
package link.kuaishou.p.documents;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.libcore.view.IBaseView;

public interface IXsdSelectInterface {

    interface IXsdSelectPresenter{
        void getCustomerType();
    }

    interface IXsdSelectView extends IBaseView{

        CompositeDisposable getMainSubscription();
        void getCusTypeSuccess(List<CustomerTypeBean> cusList);
    }
}
