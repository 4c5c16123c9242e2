/*
 * Sends the network requests behind a stock-out screen: a pending stock-out detail, permitted
 * departments, per-department SKU stock, images for a clothing id, a temporary upload token,
 * stock-out submission, and order lock, unlock and lock-submission. Each call wraps its form with
 * BaseHttpBean.create, runs on the IO scheduler, is observed on the Android main thread and is
 * added to the view's main subscription. Every call except getToken shows the view's dialog first
 * and hides it again in both consumers. Only result code 1000 reaches a success callback.
 */
package link.kuaishou.p.documents;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockFrom;
import link.kuaishou.m.saleorder.AddStockOutDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.OrderPermissionDept;
import link.kuaishou.m.saleorder.ToBeStockOutDetailDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

/**
 * The view passed to the constructor is kept by BasePresenter as mView and receives every dialog,
 * toast-free callback and result below.
 */
public class XsdOutputPresenter extends BasePresenter<IXsdOutputInterface.ISupplyOutputView> implements IXsdOutputInterface.ISupplyOutputPresenter {
    public XsdOutputPresenter(IXsdOutputInterface.ISupplyOutputView mView) {
        super(mView);
    }

    @Override
    public void getToBeInAllDetail(OrderIdForm orderIdForm) {
        // The dialog is shown unconditionally. The success consumer hides it only after the base
        // consumer's accept has run.
        mView.showDialog();
        // subscribeOn(Schedulers.io()) keeps the network call off the main thread.
        // observeOn(AndroidSchedulers.mainThread()) lets the consumers touch the view directly.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().getToBeStockoutDetail(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ToBeStockOutDetailDTO>>() {
                    @Override
                    public void accept(WebApiResult<ToBeStockOutDetailDTO> purchaseListWebApiResult) throws Exception {
                        super.accept(purchaseListWebApiResult);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        // A non-1000 code shows the server's message as a toast instead of calling
                        // the view, so getToBeDetailSuccess only ever sees 1000 results.
                        if (purchaseListWebApiResult.getCode() == 1000) {
                            mView.getToBeDetailSuccess(purchaseListWebApiResult.getData());
                        } else {
                            ToastUtils.showShort(purchaseListWebApiResult.getMsg());
                        }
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

    @Override
    public void getDeptData(OrderPermissionDept orderPermissionDept, boolean isFirst) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getPermissionDept(BaseHttpBean.create(orderPermissionDept))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CustomerDeptDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<CustomerDeptDTO>> listWebApiResult) throws Exception {
                        super.accept(listWebApiResult);
                        mView.hideDialog();
                        if (listWebApiResult.getCode() == 1000) {
                            mView.getDeptDataSuccess(listWebApiResult.getData(), isFirst);
                        } else {
                            // Code 1010 is the one non-success code that stays silent, with no
                            // toast and no view callback. Any other code shows the message as a
                            // toast.
                            if (listWebApiResult.getCode() != 1010) {
                                ToastUtils.showShort(listWebApiResult.getMsg());
                            }
                        }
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

    @Override
    public void addStockIn(AddStockOutDTO addStockOutDTO) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().addstockout(BaseHttpBean.create(addStockOutDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OrderIdForm>>() {
                    @Override
                    public void accept(WebApiResult<OrderIdForm> orderIdFormWebApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(orderIdFormWebApiResult);
                        // On 1000 the view receives only the outId taken from the returned
                        // OrderIdForm, not the whole body.
                        if (orderIdFormWebApiResult.getCode() == 1000) {
                            mView.addSuccess(orderIdFormWebApiResult.getData().getOutId());
                        } else {
                            // A rejected submission splits on needConfirm. When the body exists
                            // and needConfirm equals 4, the view gets the message together with
                            // the original AddStockOutDTO. Otherwise, including when the body is
                            // null, it gets only the message through addStockOutFail.
                            if (orderIdFormWebApiResult.getData() != null && orderIdFormWebApiResult.getData().getNeedConfirm() == 4) {
                                mView.addStockOutFailToMsg(orderIdFormWebApiResult.getMsg(), addStockOutDTO);
                            } else {
                                mView.addStockOutFail(orderIdFormWebApiResult.getMsg());
                            }
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                            // A thrown error becomes a fixed message sent through the same
                            // addStockOutFail path that server rejections use.
                            mView.addStockOutFail("连接超时，请重试");
                        }
                    }
                }));
    }

    @Override
    public void getImgList(ClothingIdForm clothingIdForm) {
        // Unlike most calls here, showing and hiding the dialog are both guarded by a null check
        // on the view.
        if (mView != null) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getimagebyclothingid(BaseHttpBean.create(clothingIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                    @Override
                    public void accept(WebApiResult<List<ImageUrlDto>> listWebApiResult) throws Exception {
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        super.accept(listWebApiResult);
                        if (listWebApiResult.getCode() == 1000) {
                            // The image list goes to getImgeListSuccess on 1000. Any other code
                            // has its message shown as a toast.
                            mView.getImgeListSuccess(listWebApiResult.getData());
                        } else {
                            ToastUtils.showShort(listWebApiResult.getMsg());
                        }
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
     * Reloads per-department SKU stock using the same 1010 rule as getDeptData: that code produces
     * neither a toast nor a callback.
     */
    @Override
    public void refreshStock(DeptClothingSkuStockFrom deptClothingSkuStockFrom) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getDeptClothingSkuStock(BaseHttpBean.create(deptClothingSkuStockFrom))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<DeptClothingSkuStockDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<DeptClothingSkuStockDTO>> listWebApiResult) throws Exception {
                        super.accept(listWebApiResult);
                        if (listWebApiResult.getCode() == 1000) {
                            mView.refreshStockSuccess(listWebApiResult.getData());
                        } else {
                            if (listWebApiResult.getCode() != 1010) {
                                ToastUtils.showShort(listWebApiResult.getMsg());
                            }
                        }
                        // hideDialog comes after the branch, so it runs for 1000, for the silent
                        // 1010 case and for toasted codes alike, unless a view callback throws
                        // first.
                        mView.hideDialog();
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

    @Override
    public void getToken() {
        // No dialog is shown for the token request. Any other code both shows the message as a
        // toast and calls getTokenFail, while a thrown error calls getTokenFail without a toast.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getFileApi().gettemptoken(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OssBucketBean>>() {
                    @Override
                    public void accept(WebApiResult<OssBucketBean> ossBucketBeanWebApiResult) throws Exception {
                        super.accept(ossBucketBeanWebApiResult);
                        if (ossBucketBeanWebApiResult.getCode() == 1000) {
                            mView.getTokenSuccess(ossBucketBeanWebApiResult.getData());
                        } else {
                            ToastUtils.showShort(ossBucketBeanWebApiResult.getMsg());
                            mView.getTokenFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.getTokenFail();
                        }
                    }
                }));
    }

    @Override
    public void lockOrder(link.kuaishou.m.saleorder.OrderIdForm orderIdForm) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().lockOrderForever(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        // As in the unlock and detail calls, the base consumer's accept runs
                        // before the dialog is hidden.
                        super.accept(webApiResult);
                        mView.hideDialog();
                        // Both branches pass the server's message to the view, so even on code
                        // 1000 the text the view receives comes from getMsg.
                        if (webApiResult.getCode() == 1000) {
                            mView.lockOrderSuccess(webApiResult.getMsg());
                        } else {
                            mView.lockOrderFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                            // A thrown error is mapped to a fixed lock-failed message, matching
                            // the string argument that lockOrderFail takes for server rejections.
                            mView.lockOrderFail("锁定失败，请重试");
                        }
                    }
                }));
    }

    @Override
    public void unlockforeverOrder(OrderIdForm orderIdForm) {
        mView.showDialog();
        // Mirrors lockOrder against the unlock endpoint. The server message reaches the view for
        // both codes, and a thrown error produces a fixed unlock-failed text.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().unLockOrderForever(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        super.accept(webApiResult);
                        mView.hideDialog();
                        if (webApiResult.getCode() == 1000) {
                            mView.unlockOrderSuccess(webApiResult.getMsg());
                        } else {
                            mView.unlockOrderFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                            mView.unlockOrderFail("解锁失败，请重试");
                        }
                    }
                }));
    }

    @Override
    public void addLockStockOut(AddStockOutDTO dto) {
        if (mView != null) {
            mView.showDialog();
        }
        // The success result carries no data. The view gets a bare addLockOutSuccess on 1000 and
        // the server message on any other code.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi()
                .addLockOrder(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        // Here the dialog is hidden before the base consumer's accept runs, the
                        // reverse of the order used in getToBeInAllDetail, getDeptData and the
                        // lock and unlock calls.
                        mView.hideDialog();
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.addLockOutSuccess();
                        } else {
                            mView.addLockOutFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                            // A thrown error produces a fixed add-failed message through
                            // addLockOutFail, the same callback that server rejections use.
                            mView.addLockOutFail("添加失败，请重试");
                        }
                    }
                }));
    }
}
