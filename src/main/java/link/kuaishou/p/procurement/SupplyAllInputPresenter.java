/*
 * Presenter for a stock-in order screen that loads the order's detail, cancels it and fetches item
 * images through Retrofit calls. Each method opens a loading dialog on the view, registers the
 * request with the view's main subscription container, runs the call on the RxJava IO scheduler
 * and handles the reply on the Android main thread. A reply with code 1000 is passed to the
 * matching view callback, and any other code is shown as a short toast of the server message.
 * Network errors go to a FailConsumer, which also closes the dialog when a view is still attached.
 */
package link.kuaishou.p.procurement;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.saleorder.CancelData;
import link.kuaishou.m.saleorder.CancelForm;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.StockInSingleDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class SupplyAllInputPresenter extends BasePresenter<ISupplyAllInputInterface.ISupplyAllInputView> implements ISupplyAllInputInterface.ISupplyAllInputPresenter {
    public SupplyAllInputPresenter(ISupplyAllInputInterface.ISupplyAllInputView mView) {
        super(mView);
    }

    @Override
    public void getStockInDetail(OrderIdForm form) { //获取入库单详情
        // The dialog opened here is closed in both the success and the failure callback, so every
        // outcome of the request dismisses it.
        mView.showDialog();
        // The form is wrapped by BaseHttpBean.create before sending; adding the disposable to the
        // view's subscription ties the request's lifetime to that view.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockInApi().getstockinsingle(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StockInSingleDTO>>() {
                               @Override
                               public void accept(WebApiResult<StockInSingleDTO> stringWebApiResult) throws Exception {
                                   // The dialog is hidden before the base consumer runs, so it
                                   // closes even if the base handling throws.
                                   mView.hideDialog();
                                   super.accept(stringWebApiResult);
                                   // Only code 1000 reaches the view with the detail; for any
                                   // other code the view gets no callback, just the toast.
                                   if (stringWebApiResult.getCode() == 1000)
                                       mView.getStockInDetailSuccess(stringWebApiResult.getData());
                                   else
                                       ToastUtils.showShort(stringWebApiResult.getMsg());
                               }
                           }, new FailConsumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // The base handler runs first; the null check keeps a detached
                                   // view from being touched after the error.
                                   super.accept(throwable);
                                   if (mView != null)
                                       mView.hideDialog();
                               }
                           }
                ));
    }

    /**
     * Cancels a stock-in order; the reply is split three ways: success, a case that needs the user
     * to confirm, or a plain error toast.
     */
    @Override
    public void cancelStockIn(CancelForm form) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockInApi().canclestockin(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CancelData>>() {
                               @Override
                               public void accept(WebApiResult<CancelData> stringWebApiResult) throws Exception {
                                   mView.hideDialog();
                                   super.accept(stringWebApiResult);
                                   if (stringWebApiResult.getCode() == 1000)
                                       mView.cancelStockInSuccess(stringWebApiResult.getMsg());
                                   else if (stringWebApiResult.getData() != null && stringWebApiResult.getData().getNeedConfirm() == 2)
                                       mView.cancelWithTxt(stringWebApiResult.getMsg());
                                   else
                                       ToastUtils.showShort(stringWebApiResult.getMsg());
                               }
                           }, new FailConsumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   super.accept(throwable);
                                   if (mView != null)
                                       mView.hideDialog();
                               }
                           }
                ));
    }

    /**
     * Loads the image list for one clothing item by its id form, using the goods API rather than
     * the stock-in API.
     */
    @Override
    public void getImgList(ClothingIdForm clothingIdForm) {
        if (mView != null)
            mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getimagebyclothingid(BaseHttpBean.create(clothingIdForm))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                               @Override
                               public void accept(WebApiResult<List<ImageUrlDto>> listWebApiResult) throws Exception {
                                   // The success path checks for a null view before hiding the
                                   // dialog, unlike the stock-in detail and cancel callbacks.
                                   if (mView != null)
                                       mView.hideDialog();
                                   super.accept(listWebApiResult);
                                   if (listWebApiResult.getCode() == 1000)
                                       mView.getImgeListSuccess(listWebApiResult.getData());
                                   else
                                       ToastUtils.showShort(listWebApiResult.getMsg());
                               }
                           }, new FailConsumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   super.accept(throwable);
                                   if (mView != null)
                                       mView.hideDialog();
                               }
                           }
                ));
    }
}
