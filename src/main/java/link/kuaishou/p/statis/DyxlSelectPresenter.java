/*
 * Loads the user's shops and the customer types of a given shop, for an
 * IDyxlSelectInterface.IDyxlSelectView. Both requests are wrapped with BaseHttpBean.create, run on
 * RxJava's IO scheduler, are observed on the Android main thread, and are registered with
 * mView.getMainSubscription(). For each, code 1000 hands result.getData() to the view's success
 * callback and any other code toasts the server message. Neither has a fail callback.
 */
package link.kuaishou.p.statis;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.mine.shops.ShopIdDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class DyxlSelectPresenter extends BasePresenter<IDyxlSelectInterface.IDyxlSelectView> implements IDyxlSelectInterface.IDyxlSelectPresenter {

    public DyxlSelectPresenter(IDyxlSelectInterface.IDyxlSelectView view) {
        super(view);
    }

    /**
     * Only this request shows a progress dialog. The dialog is hidden in both the success and
     * error consumers, so it does not stay open whether the shop list arrives, is rejected, or
     * errors out.
     */
    @Override
    public void getMyShopsList() {
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getShopsApi().getMyShopsList(BaseHttpBean.create())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<List<CurrentShopDTO>>>() {
                            @Override
                            public void accept(WebApiResult<List<CurrentShopDTO>> result) throws Exception {
                                super.accept(result);
                                // Here the dialog closes after super.accept but before the code
                                // check, so both branches below see it closed.
                                mView.hideDialog();
                                if (result.getCode() == 1000) {
                                    mView.getMyShopsListSuccess(result.getData());
                                } else {
                                    ToastUtils.showShort(result.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                mView.hideDialog();
                            }
                        })
        );
    }

    /**
     * Requests the CustomerTypeBean list for the shop identified by the ShopIdDTO, through the
     * customer API's getCustomerType call. No dialog is shown. A request error reaches the view in
     * no way; only a non-1000 code produces feedback, as a toast.
     */
    @Override
    public void getCustomerType(ShopIdDTO shopId) {
        mView.getMainSubscription().add(
                RetrofitHelper
                        .getInstance()
                        .getCustomerApi()
                        .getCustomerType(BaseHttpBean.create(shopId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<List<CustomerTypeBean>>>() {
                            @Override
                            public void accept(WebApiResult<List<CustomerTypeBean>> result) throws Exception {
                                super.accept(result);
                                if (result.getCode() == 1000) {
                                    mView.getCusTypeSuccess(result.getData());
                                } else {
                                    ToastUtils.showShort(result.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                            }
                        })
        );
    }
}
