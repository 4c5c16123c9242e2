/*
 * Sends a new shop payment record to the pay API and loads the user's shops, reporting each
 * outcome to the add-pay view. Both requests run on the IO scheduler, deliver their results on the
 * Android main thread and are added to the view's main subscription container, so they live as
 * long as that container. A response code of 1000 takes the success path; any other code passes
 * the server message to onFail.
 */
package link.kuaishou.p.mine.pay;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.Pay.AddShopPayDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class AddPayPresenter extends BasePresenter<IAddPayInterface.IAddPayView> implements IAddPayInterface.IAddPayPresenter {
    private IPayManageInterface.IPayManagePresenter mPayManagePresenter;
    public AddPayPresenter(IAddPayInterface.IAddPayView addPayView,IPayManageInterface.IPayManagePresenter mPayManagePresenter) {
        super(addPayView);
        this.mPayManagePresenter = mPayManagePresenter;
    }

    @Override
    public void addPay(AddShopPayDTO addShopPayDTO) {
        // The dialog stays up until the response consumer or the error consumer hides it.
        mView.showDialog();
       mView.getMainSubscription().add(RetrofitHelper.getInstance().getPayApi().addpayinfo(BaseHttpBean.create(addShopPayDTO))
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new SuccessConsumer<WebApiResult>(){
                   @Override
                   public void accept(WebApiResult webApiResult) throws Exception {
                       // Base-class handling of the result runs before the dialog is hidden and
                       // the code is checked.
                       super.accept(webApiResult);
                       mView.hideDialog();
                       // On code 1000 the server message is shown as a long toast, then onSuccess
                       // is called without it; a response with code 1001 skips the toast and sends
                       // its message to onFail instead.
                       if (webApiResult.getCode() == 1000){
                           ToastUtils.showLong(webApiResult.getMsg());
                           mView.onSuccess();
                       } else {
                           mView.onFail(webApiResult.getMsg());
                       }
                   }
               }, new FailConsumer<Throwable>(){
                   @Override
                   public void accept(Throwable throwable) throws Exception {
                       super.accept(throwable);
                       // Network or parse errors only hide the dialog, and only while a view is
                       // still set; onFail is not called on this path.
                       if (mView != null) {
                           mView.hideDialog();
                       }
                   }
               }));
    }

    @Override
    public void getMyShopsList() {
       // No dialog for this load. The result consumer is a plain RxJava Consumer rather than a
       // SuccessConsumer, so no base-class handling runs before the code check.
       mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().getMyShopsList(BaseHttpBean.create())
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Consumer<WebApiResult<List<CurrentShopDTO>>>(){
                   @Override
                   public void accept(WebApiResult<List<CurrentShopDTO>> webApiResult) throws Exception {
                       if (webApiResult.getCode() == 1000){
                           // The shop list from getData goes to the view as it arrives, with no
                           // null or empty check.
                           mView.getMyShopsSuccess(webApiResult.getData());
                       } else {
                           mView.onFail(webApiResult.getMsg());
                       }
                   }
               }, new FailConsumer<Throwable>(){
                   @Override
                   public void accept(Throwable throwable) throws Exception {
                       // Errors get only the base-class handling; the view is not told.
                       super.accept(throwable);
                   }
               }));
    }
}
