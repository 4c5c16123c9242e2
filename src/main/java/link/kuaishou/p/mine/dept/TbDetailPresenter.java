/*
 * Drives the TbDetail view for one order. It fetches the order's AllotStockSingleDTO detail, runs
 * the allOut, allIn and cancel actions, and loads the image list for a ClothingIdForm. Each method
 * wraps its form with BaseHttpBean.create and runs the call on the IO scheduler. The reply is
 * handled on the main thread, and the Disposable is stored in the view's CompositeDisposable.
 * Detail, allIn and cancel use getStockInApi, allOut uses getStockOutApi, and images come from
 * getGoodsApi. Only code 1000 counts as success, and every other code, 1010 included, is shown as
 * a toast.
 */
package link.kuaishou.p.mine.dept;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.stock.AllotStockSingleDTO;
import link.kuaishou.m.saleorder.CancelForm;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class TbDetailPresenter extends BasePresenter<ITbDetailInterface.ITbDetailView> implements ITbDetailInterface.ITbDetailPresenter {
    public TbDetailPresenter(ITbDetailInterface.ITbDetailView view) {
        super(view);
    }


    @Override
    public void getDetail(OrderIdForm form,boolean needDialog) {
        // With needDialog false, neither this showDialog nor either hideDialog call runs, so a
        // silent load never opens or closes the dialog.
        if (needDialog) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockInApi()
                .getAllotSingle(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<AllotStockSingleDTO>>() {
                    @Override
                    public void accept(WebApiResult<AllotStockSingleDTO> result) throws Exception {
                        super.accept(result);
                        // needDialog is captured by the anonymous classes, so each callback sees
                        // the value this particular call was made with.
                        if (mView != null && needDialog)
                            mView.hideDialog();
                        // On 1000 the detail goes to getDetailSuccess, and any other code toasts
                        // getMsg() with no view callback.
                        if (result.getCode() == 1000) {
                            mView.getDetailSuccess(result.getData());
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // An error closes the dialog only when this call opened it, and the view
                        // gets no failure callback.
                        if (mView != null && needDialog)
                            mView.hideDialog();
                    }
                }));
    }

    @Override
    public void allOut(OrderIdForm form) {
        // allOut and allIn both end in allSuccess, so the view cannot tell from the callback which
        // action finished.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi()
                .AllotAllOut(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        super.accept(result);
                        // The dialog closes before the code is checked, so the toast or allSuccess
                        // comes after it is gone.
                        mView.hideDialog();
                        if (result.getCode() == 1000) {
                            mView.allSuccess();
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if(mView!=null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    @Override
    public void allIn(OrderIdForm form) {
        mView.showDialog();
        // Same flow as allOut, but posted as AllotAllIn through the stock-in API instead of the
        // stock-out one.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockInApi()
                .AllotAllIn(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        super.accept(result);
                        mView.hideDialog();
                        if (result.getCode() == 1000) {
                            mView.allSuccess();
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if(mView!=null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    @Override
    public void cancelOrder(CancelForm cancelForm) {
        // No dialog is shown for cancelling, so neither callback has one to close.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockInApi()
                .cancelAllot(BaseHttpBean.create(cancelForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        super.accept(result);
                        // Only 1000 reaches cancelSuccess, and other codes show getMsg() as a
                        // toast.
                        if (result.getCode() == 1000) {
                            mView.cancelSuccess();
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A thrown error goes only to FailConsumer's own handling, and the view
                        // gets no callback.
                        super.accept(throwable);
                    }
                }));
    }

    @Override
    public void getImgList(ClothingIdForm classifyId) {
        if (mView != null)
            mView.showDialog();
        // Loads the image URLs for the clothing id in the form through the goods API.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi()
                .getimagebyclothingid(BaseHttpBean.create(classifyId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                    @Override
                    public void accept(WebApiResult<List<ImageUrlDto>> result) throws Exception {
                        // The dialog is closed before super.accept, the same order that saveDept
                        // and savePay in DefaultDeptPresenter use.
                        if (mView != null)
                            mView.hideDialog();
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            // On 1000 the ImageUrlDto list is passed on as returned, and other
                            // codes toast the message.
                            mView.getImgeListSuccess(result.getData());
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // An error closes the dialog without notifying the view.
                        if (mView != null)
                            mView.hideDialog();
                    }
                }));
    }
}
