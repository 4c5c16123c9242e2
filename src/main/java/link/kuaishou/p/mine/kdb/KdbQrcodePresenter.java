/*
 * Fetches the shop's QR code data from the shops API and passes it to the view, with a loading
 * dialog open for the length of the request. The call runs on an IO thread and its result is
 * delivered on the Android main thread, so the view callbacks and toasts run on the UI thread.
 */
package link.kuaishou.p.mine.kdb;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.mine.kdb.KdbQrcodeDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class KdbQrcodePresenter extends BasePresenter<IKdbQrcodeInterface.IKdbQrcodeView> implements IKdbQrcodeInterface.IKdbQrcodePresenter {
    public KdbQrcodePresenter(IKdbQrcodeInterface.IKdbQrcodeView view) {
        super(view);
    }

    @Override
    public void getQrcode() {
        mView.showDialog();
        // The returned disposable is added to the view's main subscription container, so this
        // request is held there with the view's other requests.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi()
                .getShopQrCode(BaseHttpBean.create()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<KdbQrcodeDTO>>() {
                    @Override
                    public void accept(WebApiResult<KdbQrcodeDTO> dtoWebApiResult) throws Exception {
                        super.accept(dtoWebApiResult);
                        mView.hideDialog();
                        // Only code 1000 reaches getQrcodeSuccess; any other code shows the
                        // server's message as a short toast and the view gets no callback.
                        if (dtoWebApiResult.getCode()==1000) {
                            mView.getQrcodeSuccess(dtoWebApiResult.getData());
                        } else {
                            ToastUtils.showShort(dtoWebApiResult.getMsg());
                        }

                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // On an error this handler only closes the dialog and adds no toast or
                        // view callback of its own.
                        mView.hideDialog();

                    }
                }));
    }
}
