/*
 * Deletes a shop payment record through the pay API and, on success, asks the pay-manage presenter
 * given to the constructor to reload its data, so the management list shows the deletion. The
 * request runs on the IO scheduler, its result arrives on the main thread, and the subscription is
 * registered with the view's main subscription container.
 */
package link.kuaishou.p.mine.pay;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.mine.Pay.DeleteShopPayDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class DeletePayPresenter extends BasePresenter<IDeletePayInterface.IDeletePayView> implements IDeletePayInterface.IDeletePayPresenter {
    /**
     * Presenter of the pay-manage screen; its getData is called after a successful delete to
     * refresh that screen.
     */
    private IPayManageInterface.IPayManagePresenter mPayManagePresenter;

    public DeletePayPresenter(IDeletePayInterface.IDeletePayView deletePayView,IPayManageInterface.IPayManagePresenter iPayManagePresenter) {
        super(deletePayView);
        mPayManagePresenter = iPayManagePresenter;
    }

    @Override
    public void deletePay(DeleteShopPayDTO deleteShopPayDTO) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPayApi().deleteshoppay(BaseHttpBean.create(deleteShopPayDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>(){
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        super.accept(webApiResult);
                        mView.hideDialog();
                        // Order matters: the view gets the server message first, then the
                        // management list reload starts. Any code other than 1000 leaves the list
                        // as it is and sends the message to onFail.
                        if (webApiResult.getCode() == 1000){
                            mView.onSuccess(webApiResult.getMsg());
                            mPayManagePresenter.getData();
                        } else {
                            mView.onFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // On errors the dialog is hidden only while a view is still set; no reload
                        // happens and onFail is not called.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }
}
