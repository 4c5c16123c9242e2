/*
 * Loads one customer's detail and submits opening-balance adjustments for the detail view. Each
 * call runs on the IO scheduler, delivers on the main thread and is added to the view's
 * CompositeDisposable; no dialog is shown. A response code of 1000 calls the view's success
 * method, any other code is toasted with the server message, and a transport error goes only
 * through the base FailConsumer.
 */
package link.kuaishou.p.mine.customer;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.mine.customer.CsrCustomerInfoForm;
import link.kuaishou.m.mine.customer.CustomerDetailBean;
import link.kuaishou.m.mine.customer.OpenBalanceForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class CustomerDetailPresenter extends BasePresenter<CustomerDetailInterface.ICustomerDetailView> implements CustomerDetailInterface.ICustomerDetailPresenter {

    public CustomerDetailPresenter(CustomerDetailInterface.ICustomerDetailView customerGradeView) {
        super(customerGradeView);
    }

    /**
     * Wraps the customer id in a CsrCustomerInfoForm, the same form getCusData in the collect
     * presenter builds, but calls the getCustomerDetail endpoint. Example: code 1000 passes the
     * CustomerDetailBean to getDetailSuccess; any other code only shows a toast.
     */
    @Override
    public void getDetailData(String customerId) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .getCustomerDetail(BaseHttpBean.create(CsrCustomerInfoForm.create()
                        .setCsrCustomerId(customerId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CustomerDetailBean>>() {
                    @Override
                    public void accept(WebApiResult<CustomerDetailBean> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getDetailSuccess(result.getData());
                        } else {
                            //失败
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        //失败
                    }
                }));
    }

    /**
     * Sends an opening-balance adjustment; only the code and message of the untyped response are
     * read, so openSuccess carries no data back to the view.
     */
    @Override
    public void adjustOpen(OpenBalanceForm openBalanceForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .ajustopeningbalance(BaseHttpBean.create(openBalanceForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.openSuccess();
                        } else {
                            //失败
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // Transport failures neither toast nor call the view.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        //失败
                    }
                }));

    }

}
