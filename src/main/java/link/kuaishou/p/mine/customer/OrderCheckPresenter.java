/*
 * Presenter for customer check bills: it loads one page of check bills and sends a batch of bills
 * to be cleared, reporting each outcome to the view. Both requests wrap their argument with
 * BaseHttpBean.create, run on the io scheduler and deliver on the Android main thread. Each
 * resulting Disposable is added to the view's main CompositeDisposable. A response code of 1000
 * counts as success, and each request shows the view's loading dialog before it is sent.
 */
package link.kuaishou.p.mine.customer;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.customer.CheckBillDTO;
import link.kuaishou.m.mine.customer.CheckBillForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class OrderCheckPresenter extends BasePresenter<IOrderCheckInterface.IOrderCheckView> implements IOrderCheckInterface.IOrderCheckPresenter {

    public OrderCheckPresenter(IOrderCheckInterface.IOrderCheckView checkView) {
        super(checkView);
    }

    @Override
    public void getCheckList(CheckBillForm checkBillForm) {
        // On code 1000 this method does not hide the dialog itself; only the non-1000 branch and
        // the error branch below call hideDialog.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .getCheckList(BaseHttpBean.create(checkBillForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<CheckBillDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<CheckBillDTO>> pageInfoWebApiResult) throws Exception {
                        // Code 1000 means success, and the PageInfo is handed to the view as
                        // received.
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            mView.getCheckSuccess(pageInfoWebApiResult.getData());
                        } else {
                            // The dialog is closed before the server message is toasted, and the
                            // view hears of the failure last.
                            mView.hideDialog();
                            ToastUtils.showShort(pageInfoWebApiResult.getMsg());
                            mView.getCheckFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The base FailConsumer handles the throwable first; mView is null-checked
                        // here, though the success branch uses it directly.
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                            mView.getCheckFail();
                        }

                    }
                }));
    }

    @Override
    public void clearAccount(List<CheckBillDTO> checkBillDTOS) {
        // The whole list goes to the server in one request rather than one call per bill.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .clearaccountbatch(BaseHttpBean.create(checkBillDTOS))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        // hideDialog runs before the code check, so the dialog closes whatever
                        // code comes back.
                        mView.hideDialog();
                        if (webApiResult.getCode() == 1000) {
                            mView.clearSuccess();
                        } else {
                            // A non-1000 code only toasts the server message; the view gets no
                            // failure callback, so its state stays as it was.
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // A transport error only closes the dialog; no toast or view callback
                        // follows beyond the base FailConsumer handling.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                })
        );
    }
}
