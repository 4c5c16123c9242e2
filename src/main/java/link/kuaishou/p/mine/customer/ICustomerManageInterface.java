/*
 * Contract used by CustomerManagePresenter. The presenter loads a page of customers and the
 * summary figures. The view supplies getHome() to choose the endpoint, plus callbacks for a first
 * page, later pages, a code-1002 reply and other failures.
 */
package link.kuaishou.p.mine.customer;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.customer.CsrCustomerInfoSumDTO;
import link.kuaishou.m.mine.customer.CsrCustomerNewForm;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.libcore.view.IBaseView;

public interface ICustomerManageInterface {
    interface ICustomerManagePresenter{
        void getData(CsrCustomerNewForm csrCustomerNewForm);
        void getStatisData(CsrCustomerNewForm csrCustomerNewForm);
    }

    interface ICustomerManageView extends IBaseView{
        void onFail(String msg);//获取列表失败
        void onSuccess(PageInfo<CustomerItem> customerItemPageInfo);//获取列表信息
        void onLoadMoreSuccess(PageInfo<CustomerItem> customerItemPageInfo);//加载更多列表信息
        void getFailWithPermisstion();//无权限
        /**
         * Read on every getData call to choose between the home-page endpoint and the general
         * customer list.
         */
        boolean getHome();
        CompositeDisposable getMainSubscription();//订阅
        void getStatisDataSuccess(CsrCustomerInfoSumDTO csrCustomerInfoSumDTO);//获取数据统计信息
    }
}
