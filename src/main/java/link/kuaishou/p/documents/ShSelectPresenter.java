/*
 * Fetches the list of send locations for the view. getLocation shows a loading dialog, sends a
 * request built with no form through the stock-out API on an IO thread, and handles the reply on
 * the main thread. There it hides the dialog and hands the list to the view only for code 1000.
 */
package link.kuaishou.p.documents;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.saleorder.SendLocationBean;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class ShSelectPresenter extends BasePresenter<IShSelectInterface.IShSelectlView> implements IShSelectInterface.IShSelectPresenter {

    /**
     * The view given here goes to BasePresenter, and the callbacks below reach it through the
     * inherited mView.
     */
    public ShSelectPresenter(IShSelectInterface.IShSelectlView mPreview) {
        super(mPreview);
    }

    @Override
    public void getLocation() {
        mView.showDialog();
        // The request's subscription is added to the view's main subscription container. Results
        // are observed on the main thread because both callbacks call into the view.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi()
                .getSendLocationList(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<SendLocationBean>>>() {
                    @Override
                    public void accept(WebApiResult<List<SendLocationBean>> listBaseHttpBean) throws Exception {
                        super.accept(listBaseHttpBean);
                        mView.hideDialog();
                        // Only code 1000 passes the list to getLocationSuccess. Any other code
                        // shows the server message as a short toast, and the view gets no
                        // callback.
                        if (listBaseHttpBean.getCode()==1000){
                            mView.getLocationSuccess(listBaseHttpBean.getData());
                        }else{
                            ToastUtils.showShort(listBaseHttpBean.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // On an error signal, the dialog is hidden only if the view is still
                        // present, and no view callback is made.
                        if (mView!=null){
                            mView.hideDialog();
                        }
                    }
                }));
    }
}
