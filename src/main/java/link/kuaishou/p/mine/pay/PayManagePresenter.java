/*
 * Drives the pay management screen. It loads the pay summary for the view's shop, the user's shop
 * list and the public pay list, and it switches the current shop. Every call builds a BaseHttpBean
 * body, runs on the io scheduler, observes on the main thread and adds its subscription to the
 * view's CompositeDisposable. The methods report failure differently. getData sends both non-1000
 * codes and errors to onFail, and getMyShopsList sends non-1000 codes to onFail. getPublicList and
 * setCurrentShop give the view no failure callback. Only setCurrentShop shows a loading dialog.
 */
package link.kuaishou.p.mine.pay;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.Pay.ShopPayDTO;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.shops.ChangeCustomerShopDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class PayManagePresenter extends BasePresenter<IPayManageInterface.IPayManageView> implements IPayManageInterface.IPayManagePresenter{

    public PayManagePresenter(IPayManageInterface.IPayManageView iPayManageView) {
        super(iPayManageView);
    }

    @Override
    public void getData() {
        // The body is taken from mView.getShopsDto() at call time, so the view must already hold
        // its shop selection when getData is called.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPayApi().getshoppay(BaseHttpBean.create(mView.getShopsDto()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ShopPayShopNameDTO>>() {
                    @Override
                    public void accept(WebApiResult<ShopPayShopNameDTO> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000){
                            mView.onSuccess(webApiResult.getData());
                        } else {
                            // A non-1000 code both toasts the message and hands the same message
                            // to onFail; getData shows no dialog, so there is none to hide.
                            ToastUtils.showShort(webApiResult.getMsg());
                            mView.onFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null){
                            // Transport errors pass the Throwable's message to onFail, and
                            // getMessage can return null.
                            mView.onFail(throwable.getMessage());
                        }
                    }
                }));
    }

    @Override
    public void getMyShopsList() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().getMyShopsList(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WebApiResult<List<CurrentShopDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<CurrentShopDTO>> listWebApiResult) throws Exception {
                        if (listWebApiResult.getCode() == 1000){
                            mView.getMyShopsListSuccess(listWebApiResult.getData());
                        } else {
                            // A non-1000 code goes to onFail without a toast, unlike getData.
                            mView.onFail(listWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));
    }

    @Override
    public void getPublicList() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPayApi().getpublicpay(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ShopPayDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<ShopPayDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        // Non-1000 codes are dropped: the view gets neither data nor a message.
                        if (webApiResult.getCode() == 1000){
                            mView.getPublicSuccess(webApiResult.getData());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));
    }

    @Override
    public void setCurrentShop(String shopId) {
        mView.showDialog();
        // The shop id is wrapped in a ChangeCustomerShopDTO through its fluent setter before being
        // sent to the shops API.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().setShop(BaseHttpBean.create(ChangeCustomerShopDTO.create().setShopId(shopId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        // The dialog closes before the code check, so it closes for every code; a
                        // non-1000 code then gives no callback and no toast.
                        mView.hideDialog();
                        if (webApiResult.getCode() == 1000){
                            mView.setShopSuccess();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.hideDialog();
                    }
                }));
    }
}
