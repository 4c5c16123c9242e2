/*
 * Handles the stock entry screen's server calls: it loads a clothing item, fetches the item's
 * images, loads the departments the user may pick, and submits a stock-in or stock-out record.
 * Each method wraps its form with BaseHttpBean.create, runs the Retrofit call on the IO scheduler,
 * receives the result on the Android main thread, and adds the subscription to the view's
 * CompositeDisposable. Results go back through IInputStockView callbacks. Code 1000 is the only
 * code that hands data to the view. The two item-loading methods also post a CaptureMoreEvent when
 * a lookup that came from a scan fails.
 */
package link.kuaishou.p.mine.stock;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.stock.AddStockInDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.AppHolder;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

/**
 * Keeps no fields of its own. Every callback reads mView from BasePresenter, so all results go to
 * the view given to the constructor.
 */
public class InputStockPresenter extends BasePresenter<IInputStockInterface.IInputStockView> implements IInputStockInterface.IInputStockPresenter {
    public InputStockPresenter(IInputStockInterface.IInputStockView view) {
        super(view);
    }

    /**
     * Fetches one item by the clothing id and the scanned code taken from dto, without a progress
     * dialog. fromNet and isFromScan are not sent. On success they are passed back unchanged with
     * the data, and isFromScan also decides whether a failure is posted to the event bus.
     */
    @Override
    public void getGoodsData(ClothingInfoPageDTO dto, boolean fromNet, boolean isFromScan) {
        // Adding the subscription to the view's container ties the request to it: once that
        // CompositeDisposable is disposed, pending responses never reach these callbacks. RxJava
        // also disposes a subscription added to a container that is already disposed.
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getStockInApi().getclothinginfosingle(
                        BaseHttpBean.create(ClothingInfoSingleForm.create().setClothingId(dto.getClothingId()).setScanCode(dto.getScanCode()))
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<SaleOrderClothingDTO>>() {
                            @Override
                            public void accept(WebApiResult<SaleOrderClothingDTO> result) throws Exception {
                                super.accept(result);
                                // A response that arrives counts as success only with code 1000.
                                // For example, a code 1001 answer takes the else branch, toasts
                                // the server message and calls onFail with it.
                                if (result.getCode() == 1000) {
                                    mView.getGoodsDataSuccess(result.getData(), fromNet, isFromScan);
                                } else {
                                    ToastUtils.showShort(result.getMsg());
                                    // A failed lookup that came from a scan is announced on the
                                    // app event bus with reloadByFail set. A lookup that did not
                                    // come from a scan posts nothing.
                                    if (isFromScan)
                                        AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                                    mView.onFail(result.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                // Transport errors such as timeouts or parse failures arrive here
                                // instead of in the success consumer. The view calls run only
                                // while mView is set, and in this path onFail comes before the
                                // event rather than after it.
                                if (mView != null) {
                                    mView.onFail(throwable.getMessage());
                                    if (isFromScan)
                                        AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                                }
                            }
                        })

        );
    }

    /**
     * Submits a stock-in record. On code 1000 the server message is toasted and the new record's
     * inId goes to onSuccess. On any other code the message is toasted and passed to onFail.
     */
    @Override
    public void addOrder(AddStockInDTO dto) {
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getStockInApi().addstockin(
                        BaseHttpBean.create(dto)
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                            @Override
                            public void accept(WebApiResult<OrderIdBean> result) throws Exception {
                                super.accept(result);
                                if (result.getCode() == 1000) {
                                    ToastUtils.showShort(result.getMsg());
                                    // A code 1000 answer must carry an OrderIdBean here, because
                                    // getData() is read without a check and its inId is what the
                                    // view receives.
                                    mView.onSuccess(result.getData().getInId());
                                } else {
                                    ToastUtils.showShort(result.getMsg());
                                    mView.onFail(result.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                if (mView !=null)
                                    mView.onFail(throwable.getMessage());
                            }
                        })

        );
    }

    /**
     * Loads the image list for one clothing id behind a progress dialog. The dialog is closed on
     * every outcome. Only code 1000 passes the list on to getImgeListSuccess, and the error paths
     * make no other view call.
     */
    @Override
    public void getImgList(ClothingIdForm form) {
        if (mView != null)
            mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getGoodsApi().getimagebyclothingid(
                        BaseHttpBean.create(form)
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                            @Override
                            public void accept(WebApiResult<List<ImageUrlDto>> result) throws Exception {
                                // The dialog is hidden before the code is examined, so it closes
                                // whatever the response code is.
                                if (mView != null)
                                    mView.hideDialog();
                                super.accept(result);
                                if (result.getCode() == 1000) {
                                    mView.getImgeListSuccess(result.getData());
                                } else {
                                    ToastUtils.showShort(result.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                if (mView != null)
                                    mView.hideDialog();
                            }
                        })

        );
    }

    /**
     * Loads the departments the user has permission for; the request body carries no form. isFirst
     * is passed back unchanged with the list so the view can tell the first load from later ones.
     */
    @Override
    public void getDeptData(boolean isFirst) {
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getCustomerApi().getPermissionDept(
                        BaseHttpBean.create()
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<List<CustomerDeptDTO>>>() {
                            @Override
                            public void accept(WebApiResult<List<CustomerDeptDTO>> result) throws Exception {
                                super.accept(result);
                                mView.hideDialog();
                                // There are three outcomes: code 1000 hands the list to the view,
                                // code 1010 ends with no toast and no callback, and any other code
                                // toasts the server message. The dialog has already been hidden
                                // above in all three cases.
                                if (result.getCode() == 1000) {
                                    mView.getDeptDataSuccess(result.getData(), isFirst);
                                } else if(result.getCode() == 1010) {

                                }
                                else {
                                    ToastUtils.showShort(result.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                if(mView != null){
                                    mView.hideDialog();
                                }
                            }
                        })

        );
    }

    /**
     * Follows the same flow as addOrder, but posts the same AddStockInDTO to the stock-out API and
     * reports the created record's outId.
     */
    @Override
    public void addOutOrder(AddStockInDTO dto) {
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getStockOutApi().addstockoutone(
                        BaseHttpBean.create(dto)
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                            @Override
                            public void accept(WebApiResult<OrderIdBean> result) throws Exception {
                                super.accept(result);
                                if (result.getCode() == 1000) {
                                    ToastUtils.showShort(result.getMsg());
                                    mView.onSuccess(result.getData().getOutId());
                                } else {
                                    ToastUtils.showShort(result.getMsg());
                                    mView.onFail(result.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                if (mView != null)
                                    mView.onFail(throwable.getMessage());
                            }
                        })

        );
    }

    /**
     * Reloads one item by clothing id only, without the scan code that getGoodsData sends, and
     * shows a progress dialog while it waits. skuItem is not sent; it is returned untouched
     * alongside the fresh data in getClothingSingleSuccess.
     */
    @Override
    public void getClothingSingle(ClothingInfoPageDTO dto, Sku skuItem, boolean isFromScan) {
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getStockInApi().getclothinginfosingle(
                        BaseHttpBean.create(ClothingInfoSingleForm.create().setClothingId(dto.getClothingId()))
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<SaleOrderClothingDTO>>() {
                            @Override
                            public void accept(WebApiResult<SaleOrderClothingDTO> result) throws Exception {
                                super.accept(result);
                                // hideDialog runs before the code check, so both branches leave
                                // the dialog closed.
                                mView.hideDialog();
                                if (result.getCode() == 1000) {
                                    mView.getClothingSingleSuccess(result.getData(), skuItem);
                                } else {
                                    ToastUtils.showShort(result.getMsg());
                                    if (isFromScan)
                                        AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                                    mView.onFail(result.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                // On a transport error the dialog is closed and onFail receives
                                // the exception message. A request that came from a scan again
                                // posts the reload event.
                                if (mView != null) {
                                    mView.hideDialog();
                                    mView.onFail(throwable.getMessage());
                                    if (isFromScan)
                                        AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                                }
                            }
                        })

        );
    }
}
