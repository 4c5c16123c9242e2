/*
 * Presenter for a single shop pay record: it fetches the record's details and clears its balance
 * through the pay API. Each request wraps its form with BaseHttpBean.create, runs on the RxJava io
 * scheduler and delivers results on the Android main thread. Its disposable goes into the view's
 * CompositeDisposable, so disposing that composite cancels the request. A loading dialog is hidden
 * in both the success and the error handler. Only result code 1000 reaches a view success
 * callback; any other code shows the server message as a short toast.
 */
package link.kuaishou.p.mine.pay;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.mine.Pay.ClearPayBalancesForm;
import link.kuaishou.m.mine.Pay.ShopPayDTO;
import link.kuaishou.m.mine.Pay.ShopPayIdForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class PayDetailPresenter extends BasePresenter<IPayDetailInterface.IPayDetailView> implements IPayDetailInterface.IPayDetailPresenter{

    public PayDetailPresenter(IPayDetailInterface.IPayDetailView iPayDetailView) {
        super(iPayDetailView);
    }

    @Override
    public void getPayDetail(ShopPayIdForm payIdForm , boolean isDialog) {
        // When isDialog is false no dialog is shown, but both handlers still call hideDialog.
        if (isDialog){
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPayApi().getshoppaysingle(BaseHttpBean.create(payIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ShopPayDTO>>() {
                    @Override
                    public void accept(WebApiResult<ShopPayDTO> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        mView.hideDialog();
                        // For a code other than 1000 the DTO is not passed on, so getDetailSuccess
                        // is not called and the user sees only the message.
                        if (webApiResult.getCode() == 1000){
                            mView.getDetailSuccess(webApiResult.getData());
                        } else ToastUtils.showShort(webApiResult.getMsg());
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null){
                            mView.hideDialog();
                        }
                    }
                }));
    }

    @Override
    public void clearBalance(ClearPayBalancesForm clearPayBalancesForm) {
        // Unlike getPayDetail, this method shows the dialog unconditionally. clearSuccess is the
        // view's only success signal here, so a non-1000 code changes nothing in the view beyond
        // the toast.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPayApi().clearPayBalances(BaseHttpBean.create(clearPayBalancesForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        super.accept(webApiResult);
                        mView.hideDialog();
                        if (webApiResult.getCode() == 1000){
                            mView.clearSuccess();
                        } else ToastUtils.showShort(webApiResult.getMsg());
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null){
                            mView.hideDialog();
                        }
                    }
                }));
    }
}
