/*
 * Sends a customer-name change to the shops API and, on code 1000, reports the new name to the
 * view. The name passed to changeNameSuccess is read from the submitted form, because the untyped
 * WebApiResult holds no name that is read here. Other codes toast the server message. A thrown
 * error only closes the loading dialog, and only if the view is still attached.
 */
package link.kuaishou.p.mine.shops;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.mine.shops.ChangeCusNameForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class ChangeCusNamePresenter extends BasePresenter<IChangeCusNameInterface.IChangeCusNameView> implements IChangeCusNameInterface.IChangeCusNamePresenter {
    public ChangeCusNamePresenter(IChangeCusNameInterface.IChangeCusNameView iView) {
        super(iView);
    }

    @Override
    public void changeName(ChangeCusNameForm changeCusNameForm) {
        mView.showDialog();
        // The subscription joins the view's CompositeDisposable, so disposing it stops
        // changeNameSuccess from being delivered after that point.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().updateCustomerName(BaseHttpBean.create(changeCusNameForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        super.accept(result);
                        mView.hideDialog();
                        if (result.getCode() == 1000){
                            mView.changeNameSuccess(changeCusNameForm.getCustomerName());
                        }else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>(){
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
