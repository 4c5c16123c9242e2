/*
 * Contract between the add/edit customer screen and its presenter. The presenter side lists the
 * requests it can make: loading a customer's detail and the customer types, and adding, editing,
 * deleting or changing the status of a customer. The view side lists the callbacks each result
 * comes back through and supplies the container that requests are registered in.
 */
package link.kuaishou.p.mine.customer;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.customer.AddCustomerInfoDTO;
import link.kuaishou.m.mine.customer.CsrCustomerIdForm;
import link.kuaishou.m.mine.customer.CustomerDetailBean;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.mine.customer.DeleteCusDto;
import link.kuaishou.m.mine.customer.ModifyCsrCustomerInfoDTO;
import link.libcore.view.IBaseView;

public interface IAddCustomerInterface {
    interface IAddCustomerPresenter{
        void getDetailData(String cusId);
        void getCustomerType();
        void addCustomer(AddCustomerInfoDTO addCustomerInfoDTO);
        void deleteCustomer(CsrCustomerIdForm csrCustomerIdForm);
        void changeStatus(DeleteCusDto deleteCusDto);
        void editCustomer(ModifyCsrCustomerInfoDTO modifyCsrCustomerInfoDTO);
    }

    interface IAddCustomerView extends IBaseView{
        void onFail(String msg);
        void onSuccess(PageInfo<CustomerItem> pageInfo);
        void getCusTypeSuccess(List<CustomerTypeBean> customerTypeBeans);
        /**
         * Disposing this container cancels every request that was added to it.
         */
        CompositeDisposable getMainSubscription();
        void addCustomerSuccess();
        void getDetailSuccess(CustomerDetailBean customerDetailBean);
        void modifySuccess();
        /**
         * The DeleteCusDto is passed back alongside the message, so the view receives the same
         * object that was used for the status change or deletion.
         */
        void deleteSuccess(DeleteCusDto deleteCusDto, String msg);
        void editFailByCount(int count);
    }
}
