/*
 * Renames or deletes a shop payment record through the pay API, reporting both results to the same
 * view. Both methods show the dialog, run the request on the IO scheduler, hand the response to
 * the main thread and register the subscription in the view's main subscription container. Code
 * 1000 is the success path for both; any other code sends the server message to onFail, and errors
 * only hide the dialog.
 */
package link.kuaishou.p.mine.pay;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.mine.Pay.DeleteShopPayDTO;
import link.kuaishou.m.mine.Pay.ModifyShopPayNameDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class ModifyShopPayNamePresenter extends BasePresenter<IModifyShopPayNameInterface.IModifyShopPayNameView> implements IModifyShopPayNameInterface.IModifyShopPayNamePresenter {

    public ModifyShopPayNamePresenter(IModifyShopPayNameInterface.IModifyShopPayNameView modifyShopPayNameView) {
        super(modifyShopPayNameView);
    }

    @Override
    public void ModifyPayName(ModifyShopPayNameDTO modifyShopPayNameDTO) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPayApi().modifyeshoppayname(BaseHttpBean.create(modifyShopPayNameDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>(){
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        super.accept(webApiResult);
                        // Hidden before the code check, so the dialog closes on success and
                        // failure codes alike.
                        mView.hideDialog();
                        if (webApiResult.getCode() == 1000){
                            // A successful rename passes the server message to onSuccess and
                            // reloads no other screen.
                            mView.onSuccess(webApiResult.getMsg());
                        } else {
                            mView.onFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // The error path hides the dialog only while the view is set and does not
                        // call onFail.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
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
                        // Hidden before the code check, so both outcomes close the dialog.
                        mView.hideDialog();
                        if (webApiResult.getCode() == 1000){
                            mView.deleteSuccess();
                        } else {
                            mView.onFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Errors hide the dialog only while a view is set; deleteSuccess and
                        // onFail are not called.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }
}
