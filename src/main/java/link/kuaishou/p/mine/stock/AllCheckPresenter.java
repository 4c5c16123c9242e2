/*
 * Runs two requests for a stock check screen, each bracketed by the view's loading dialog:
 * showDialog comes before subscribing, and hideDialog is the first step on both the result path
 * and the error path. Network work runs on the io scheduler and results arrive on the main thread,
 * with subscriptions kept in the view's CompositeDisposable. Code 1000 goes to a success callback,
 * code 1010 only closes the dialog, and any other code toasts the server message.
 */
package link.kuaishou.p.mine.stock;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.saleorder.CheckDate;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class AllCheckPresenter extends BasePresenter<IAllCheckInterface.IAllCheckView> implements IAllCheckInterface.IAllCheckPresenter {
    public AllCheckPresenter(IAllCheckInterface.IAllCheckView view) {
        super(view);
    }

    /**
     * Submits the CheckDate wrapped in BaseHttpBean to addstockcheckbatch and calls checkSuccess
     * only on code 1000.
     */
    @Override
    public void checkAll(CheckDate date) {
        // Shown before the request starts so the dialog is up while it runs; each result and error
        // path below hides it again.
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getStockCheckApi()
                        .addstockcheckbatch(BaseHttpBean.create(date))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult>() {
                            @Override
                            public void accept(WebApiResult webApiResult) throws Exception {
                                super.accept(webApiResult);
                                // Hidden before the code is inspected, so the dialog closes
                                // whatever the outcome.
                                mView.hideDialog();
                                if (webApiResult.getCode() == 1000) {
                                    mView.checkSuccess();
                                } else if (webApiResult.getCode() != 1010) {
                                    ToastUtils.showShort(webApiResult.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                // The dialog is hidden only if mView is still set when the error
                                // arrives.
                                if (mView != null) {
                                    mView.hideDialog();
                                }
                            }
                        })
        );
    }

    /**
     * Loads departments from getPermissionDept with the same dialog and code handling as checkAll,
     * and hands the list to getDeptDataSuccess.
     */
    @Override
    public void getDeptData() {
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getCustomerApi()
                        .getPermissionDept(BaseHttpBean.create())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<List<CustomerDeptDTO>>>() {
                            @Override
                            public void accept(WebApiResult<List<CustomerDeptDTO>> listWebApiResult) throws Exception {
                                super.accept(listWebApiResult);
                                mView.hideDialog();
                                // Code 1000 passes the list on as received, even if it is empty or
                                // null; 1010 shows nothing; other codes toast.
                                if (listWebApiResult.getCode() == 1000) {
                                    mView.getDeptDataSuccess(listWebApiResult.getData());
                                } else if (listWebApiResult.getCode() != 1010) {
                                    ToastUtils.showShort(listWebApiResult.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                // Errors give no toast or callback beyond closing the dialog.
                                if (mView != null) {
                                    mView.hideDialog();
                                }
                            }
                        })
        );
    }
}
