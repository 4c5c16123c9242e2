/*
 * Runs three shop-cart calls against the customer API and reports the results to the IAddPayView:
 * fetching the item list, requesting a prepay order, and confirming a purchase. Each call shows
 * the view's loading dialog and wraps its argument with BaseHttpBean.create. It then runs the
 * request on the io scheduler and delivers the result on the main thread. Each subscription is
 * added to the view's CompositeDisposable, so disposing that container stops pending callbacks. A
 * response code of 1000 sends the data to the matching view callback, and any other code shows the
 * server message as a toast.
 */
package link.kuaishou.p.mine.shopcar;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.mine.shops.CustomerItemDTO;
import link.kuaishou.m.mine.shops.PrePayDTO;
import link.kuaishou.m.mine.shops.PurchaseCustomerItemDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

/**
 * mView is inherited from BasePresenter, which receives the view through super(iView). Every
 * method dereferences mView before subscribing, so the view must be non-null when a request
 * starts.
 */
public class ShopCarPresenter extends BasePresenter<IShopCarInterface.IAddPayView> implements IShopCarInterface.IAddPayPresenter {
    public ShopCarPresenter(IShopCarInterface.IAddPayView iView) {
        super(iView);
    }

    @Override
    public void getItemList() {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getCustomerItemList(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CustomerItemDTO>>() {
                    @Override
                    public void accept(WebApiResult<CustomerItemDTO> result) throws Exception {
                        super.accept(result);
                        mView.hideDialog();
                        // Only 1000 counts as success. For example, code 1001 falls to the else
                        // branch and toasts result.getMsg() without calling getItemListSuccess.
                        if (result.getCode() == 1000){
                            mView.getItemListSuccess(result.getData());
                        }else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // After a thrown error the dialog is hidden only if the view still exists.
                        // No view callback fires, so the screen receives no failure notice beyond
                        // what FailConsumer does.
                        if (mView != null){
                            mView.hideDialog();
                        }
                    }
                }));
    }

    @Override
    public void prePay(PurchaseCustomerItemDTO dto) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().appWxPay(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PrePayDTO>>() {
                    @Override
                    public void accept(WebApiResult<PrePayDTO> result) throws Exception {
                        super.accept(result);
                        mView.hideDialog();
                        if (result.getCode() == 1000){
                            mView.prePaySuccess(result.getData());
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

    @Override
    public void paySuccess(PurchaseCustomerItemDTO dto) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().purchaseCustomerItem(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PrePayDTO>>() {
                    @Override
                    public void accept(WebApiResult<PrePayDTO> result) throws Exception {
                        super.accept(result);
                        mView.hideDialog();
                        if (result.getCode() == 1000){
                            mView.paySuccessFunc();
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
