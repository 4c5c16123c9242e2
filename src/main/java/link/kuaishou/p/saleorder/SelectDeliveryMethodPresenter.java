/*
 * Supplies the delivery-method screen with two lookups for one customer id: the customer's detail
 * record and that customer's history of send addresses. Both wrap the id in a CsrCustomerInfoForm,
 * run on the IO scheduler, deliver on the main thread and register their disposable with the
 * view's main subscription container. Neither call depends on the other's result, and each reports
 * through its own callbacks.
 */
package link.kuaishou.p.saleorder;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.customer.CsrCustomerInfoForm;
import link.kuaishou.m.mine.customer.CustomerDetailBean;
import link.kuaishou.m.saleorder.SendAdressHistoryDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class SelectDeliveryMethodPresenter extends BasePresenter<ISelectDeliveryMethodInterface.ISelectDeliveryMethodView> implements ISelectDeliveryMethodInterface.ISelectDeliveryMethodPresenter {

    public SelectDeliveryMethodPresenter(ISelectDeliveryMethodInterface.ISelectDeliveryMethodView view) {
        super(view);
    }

    @Override
    public void getCustomerDetail(String csrCustomerId) {
        // The id goes into a new CsrCustomerInfoForm through its chained setter, and no check on
        // the id is made here.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .getCustomerDetail(BaseHttpBean.create(CsrCustomerInfoForm.create()
                        .setCsrCustomerId(csrCustomerId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CustomerDetailBean>>() {
                    @Override
                    public void accept(WebApiResult<CustomerDetailBean> result) throws Exception {
                        super.accept(result);
                        // Code 1000 passes the CustomerDetailBean to getCustomerSuccess. Any other
                        // code only shows the server message as a toast, with no view callback, so
                        // the view gets no failure signal from this request.
                        if (result.getCode() == 1000) {
                            mView.getCustomerSuccess(result.getData());
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A stream error only runs the base consumer's accept and reaches neither
                        // the view nor a toast.
                        super.accept(throwable);
                    }
                }));

    }

    @Override
    public void getSendAdressHistory(String csrCustomerId) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi()
                .getsendadresshistory(BaseHttpBean.create(CsrCustomerInfoForm.create().setCsrCustomerId(csrCustomerId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<SendAdressHistoryDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<SendAdressHistoryDTO>> result) throws Exception {
                        super.accept(result);
                        // Unlike getCustomerDetail, a code other than 1000 here is reported to the
                        // view through getSendAdressHistoryFail with the server message. Success
                        // passes the list of past send addresses.
                        if (result.getCode() == 1000) {
                            mView.getSendAdressHistorySuccess(result.getData());
                        } else {
                            mView.getSendAdressHistoryFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // As with the customer lookup, a stream error stops at the base consumer
                        // and the view is not told.
                        super.accept(throwable);
                    }
                }));

    }
}
