/*
 * Presenter for a stock-out order screen: it loads the order detail, cancels the order, fetches
 * item images, downloads video or image bodies, changes the delivery address and records print
 * counts. Every request is added to the view's main subscription container, runs on the RxJava IO
 * scheduler and reports back on the Android main thread. Most replies are routed by their code:
 * 1000 goes to a view callback, and any other code is shown as a toast of the server message.
 * Loading dialogs are shown before some calls and closed in both callbacks, while the address
 * change and the image fetch run without one.
 */
package link.kuaishou.p.procurement;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.saleorder.AllowNumBean;
import link.kuaishou.m.saleorder.CancelData;
import link.kuaishou.m.saleorder.CancelForm;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.UpdateOutAdressDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.print.bean.StockOutSingleDTO;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

import okhttp3.ResponseBody;

public class SupplyAllOutputPresenter extends BasePresenter<ISupplyAllOutputInterface.ISupplyAllOutputView> implements ISupplyAllOutputInterface.ISupplyAllOutputPresenter {
    public SupplyAllOutputPresenter(ISupplyAllOutputInterface.ISupplyAllOutputView mView) {
        super(mView);
    }

    @Override
    public void getStockInDetail(OrderIdForm form, boolean showDialog) { //获取出库单详情
        // The showDialog flag is captured by both callbacks, so the dialog is only hidden when
        // this call opened it; a background refresh can pass false and leave the screen
        // undisturbed.
        if (showDialog)
            mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().getstockoutsingle(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StockOutSingleDTO>>() {
                               @Override
                               public void accept(WebApiResult<StockOutSingleDTO> stringWebApiResult) throws Exception {
                                   // Closed before the base consumer runs, and only if this call
                                   // showed it.
                                   if (showDialog)
                                       mView.hideDialog();
                                   super.accept(stringWebApiResult);
                                   if (stringWebApiResult.getCode() == 1000)
                                       mView.getStockInDetailSuccess(stringWebApiResult.getData());
                                   else
                                       ToastUtils.showShort(stringWebApiResult.getMsg());
                               }
                           }, new FailConsumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   super.accept(throwable);
                                   // Both a still-attached view and the flag are required before
                                   // closing, matching the open condition above.
                                   if (mView != null && showDialog)
                                       mView.hideDialog();
                               }
                           }
                ));
    }

    /**
     * Despite the stock-in name, this calls the stock-out cancel endpoint; a code of 1000 reports
     * success, a payload with needConfirm 2 hands the message to cancelWithTxt for confirmation,
     * and anything else is toasted.
     */
    @Override
    public void cancelStockIn(CancelForm form) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().cancelstockout(BaseHttpBean.create(form))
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
     * Same image-list request and handling as the stock-in presenter, through the goods API keyed
     * by the clothing id.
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

    /**
     * Fetches the raw body at url through the goods API's getImage call and hands it to one of two
     * view callbacks chosen by isDownload.
     */
    @Override
    public void getVideo(String url, boolean isDownload) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getImage(url)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        mView.hideDialog();
                        // isDownload true sends the body to getVideoSuccessByDown, false to
                        // getVideoSuccess; both also receive the url.
                        if (isDownload)
                            mView.getVideoSuccessByDown(body, url);
                        else
                            mView.getVideoSuccess(body, url);
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Sends the new out-address with no loading dialog; code 1000 triggers updateOutSuccess, and
     * any other code is toasted.
     */
    @Override
    public void changeOutAddress(UpdateOutAdressDTO dto) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().updateoutadress(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                               @Override
                               public void accept(WebApiResult integerWebApiResult) throws Exception {
                                   super.accept(integerWebApiResult);
                                   if (integerWebApiResult.getCode() == 1000)
                                       mView.updateOutSuccess();
                                   else
                                       ToastUtils.showShort(integerWebApiResult.getMsg());
                               }
                           }, new FailConsumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // Errors only reach the base failure handler; the view gets no
                                   // callback when the request fails.
                                   super.accept(throwable);
                               }
                           }
                ));
    }

    /**
     * Asks the server to count a print before it happens; check is not sent and is handed back
     * unchanged to updatePrintNumSuccess.
     */
    @Override
    public void updatePrintNum(OrderIdForm form, boolean check) {
        if (mView != null)
            mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().updatePrintNum(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<AllowNumBean>>() {
                               @Override
                               public void accept(WebApiResult<AllowNumBean> integerWebApiResult) throws Exception {
                                   mView.hideDialog();
                                   super.accept(integerWebApiResult);
                                   // Trace: code 1000 with allowPrint 0 toasts the message and
                                   // blocks the print; code 1000 with any other allowPrint, or
                                   // with no payload, calls updatePrintNumSuccess(check); any
                                   // other code is toasted.
                                   if (integerWebApiResult.getCode() == 1000) {
                                       if (integerWebApiResult.getData() != null) {
                                           if (integerWebApiResult.getData().getAllowPrint() == 0)
                                               ToastUtils.showShort(integerWebApiResult.getMsg());
                                           else
                                               mView.updatePrintNumSuccess(check);
                                       } else
                                           mView.updatePrintNumSuccess(check);
                                   } else
                                       ToastUtils.showShort(integerWebApiResult.getMsg());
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
     * Records a print count after printing has finished, through updatePrintNumAft.
     */
    @Override
    public void updatePrintNumByFinish(OrderIdForm orderIdForm) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().updatePrintNumAft(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<AllowNumBean>>() {
                               @Override
                               public void accept(WebApiResult<AllowNumBean> integerWebApiResult) throws Exception {
                                   super.accept(integerWebApiResult);
                                   mView.hideDialog();
                                   // Only code 1000 calls the view on this path; another code
                                   // closes the dialog and produces no toast or callback.
                                   if (integerWebApiResult.getCode() == 1000) {
                                       {
                                           mView.updatePrintNumByFinishSuccess(orderIdForm.getPrintType());
                                       }
                                   }
                               }
                           }, new FailConsumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // On a network error the view is still told the print finished,
                                   // with the same print type from the form, so the screen moves
                                   // on whether or not the count was saved.
                                   super.accept(throwable);
                                   mView.hideDialog();
                                   mView.updatePrintNumByFinishSuccess(orderIdForm.getPrintType());
                               }
                           }
                ));
    }

    /**
     * Downloads the image at url without a dialog; fromShare and shareType are not sent and go
     * straight back to the view with the body.
     */
    @Override
    public void getImage(String url, boolean fromShare, int shareType) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getImage(url)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        // The view receives the body together with the url and both share
                        // arguments, so it can tell which request this reply answers.
                        mView.getImageSuccess(body, fromShare, url, shareType);
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure reaches only the base handler, and getImageSuccess is not
                        // called.
                        super.accept(throwable);
                    }
                }));
    }
}
