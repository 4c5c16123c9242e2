/*
 * Runs the two signing requests of IQyxyInterface against the HuiJu pay API. Each method shows the
 * view's loading dialog and wraps its form with BaseHttpBean.create. It runs the call on the io
 * scheduler, delivers the result on the Android main thread, and adds the disposable to the view's
 * main CompositeDisposable. A result code of 1000 goes to the success callback, and any other code
 * passes the server message to the fail callback. Thrown errors only hide the dialog after the
 * base FailConsumer handles them, so the view gets no fail callback for those.
 */
package link.kuaishou.p.mine.huiju;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.mine.huiju.SignContent;
import link.kuaishou.m.mine.huiju.SignContentForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class QyxyPresenter extends BasePresenter<IQyxyInterface.IHuiJuView> implements IQyxyInterface.IHuiJuPresenter {
    public QyxyPresenter(IQyxyInterface.IHuiJuView baseView) {
        super(baseView);
    }

    @Override
    public void getSignContent(SignContentForm signContentForm) {
        mView.showDialog();
        // Because the subscription is added to the view's container, disposing that container also
        // disposes this request. The Retrofit call does not start until subscribe runs.
        mView.getMainSubscription().add(RetrofitHelper.getInstance()
                .getHuiJuPayApi().getSignContent(link.libcore.bean
        .BaseHttpBean.create(signContentForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<SignContent>>() {
                    @Override
                    public void accept(WebApiResult<SignContent> result) throws Exception {
                        // The dialog is hidden before the base handler runs, so it is already
                        // dismissed if that handler or the callbacks below throw.
                        if (mView != null) mView.hideDialog();
                        super.accept(result);

                        // Only code 1000 counts as success. For example, a result with code 1001
                        // sends its message text to getSignContentFail instead.
                        if (result.getCode() == 1000) {
                            mView.getSignContentSuccess(result.getData());
                        } else {
                            mView.getSignContentFail(result.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport and parsing errors arrive here. After the base handler runs,
                        // the dialog is hidden, but getSignContentFail is not called, so the view
                        // receives no fail callback for these errors.
                        super.accept(throwable);
                        if (mView != null) mView.hideDialog();
                    }
                }));
    }

    @Override
    public void comfirmSign(SignContentForm comfirmSign) {
        // Follows the same flow as getSignContent, but the result carries no typed data, so
        // comfirmSignSuccess alone signals success.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance()
                .getHuiJuPayApi().comfirmSign(link.libcore.bean
        .BaseHttpBean.create(comfirmSign))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        if (mView != null) mView.hideDialog();
                        super.accept(result);

                        // Code 1000 reports a confirmed signing. Any other code passes the
                        // server's message to comfirmSignFail.
                        if (result.getCode() == 1000) {
                            mView.comfirmSignSuccess();
                        } else {
                            mView.comfirmSignFail(result.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // As with loading sign content, a thrown error hides the dialog and gives
                        // the view no comfirmSignFail call.
                        super.accept(throwable);
                        if (mView != null) mView.hideDialog();
                    }
                }));
    }
}
