/*
 * Backs the stock-check editing view by sending each request through the shared RetrofitHelper
 * instance, running it on the io scheduler and delivering the result on the Android main thread.
 * Every subscription is added to the view's getMainSubscription() container, so the view holds
 * every pending call. Responses arrive as WebApiResult values in which code 1000 means success.
 * Other codes go to onFail, a toast or a dedicated view callback, or are dropped, depending on the
 * method. The methods that open a progress dialog close it again on both the result path and the
 * error path.
 */
package link.kuaishou.p.mine.stock;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockFrom;
import link.kuaishou.m.mine.stock.AddStockCheckDTO;
import link.kuaishou.m.mine.stock.StockCheckErrorBean;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.StockCheckSingleDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.AppHolder;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

/**
 * mView comes from BasePresenter. Every method below calls mView.getMainSubscription() without a
 * null check, so a view must be present whenever any of them is called.
 */
public class CheckGoodsPresenter extends BasePresenter<ICheckGoodsInterface.ICheckGoodsView> implements ICheckGoodsInterface.ICheckGoodsPresenter {
    public CheckGoodsPresenter(ICheckGoodsInterface.ICheckGoodsView view) {
        super(view);
    }

    /**
     * Looks up one clothing item by clothing id and scan code, without a dialog. On code 1000 the
     * item goes to getGoodsDataSuccess with the second flag fixed at true and isFromScan passed as
     * the third argument.
     */
    @Override
    public void getGoodsData(ClothingInfoPageDTO form, final boolean isFromScan) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().
                getStockCheckApi().getclothinginfosingle(BaseHttpBean.create(ClothingInfoSingleForm.create().
                        setClothingId(form.getClothingId()).setScanCode(form.getScanCode())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<SaleOrderClothingDTO>>() {
                    @Override
                    public void accept(WebApiResult<SaleOrderClothingDTO> saleOrderClothingDTOWebApiResult) throws Exception {
                        super.accept(saleOrderClothingDTOWebApiResult);
                        if (saleOrderClothingDTOWebApiResult.getCode() == 1000) {
                            mView.getGoodsDataSuccess(saleOrderClothingDTOWebApiResult.getData(), true, isFromScan);
                        } else {
                            // Only scan-started lookups post a CaptureMoreEvent with reloadByFail
                            // set on the app event bus before the message reaches onFail. For
                            // example, a manual lookup with isFromScan false that gets an error
                            // code only calls onFail.
                            if (isFromScan) {
                                AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                            }
                            mView.onFail(saleOrderClothingDTOWebApiResult.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    // A request error is handled only by the base FailConsumer; the view gets no
                    // onFail from this presenter, and there is no dialog to close.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);

                    }
                }));
    }

    /**
     * Submits a new stock check while a progress dialog is shown. There are three outcomes: code
     * 1000 toasts the server message and passes the check id from the response data to onSuccess;
     * code 1001 passes the message and the returned StockCheckErrorBean to checkFail; any other
     * code goes to onFail.
     */
    @Override
    public void addOrder(AddStockCheckDTO addStockInDto) {
        if (mView != null) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().
                getStockCheckApi().addstockcheck(BaseHttpBean.create(addStockInDto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StockCheckErrorBean>>() {
                    @Override
                    public void accept(WebApiResult<StockCheckErrorBean> saleOrderClothingDTOWebApiResult) throws Exception {
                        // The dialog is closed before the base handler runs and before any branch,
                        // so every response code, including 1001, leaves it hidden.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        super.accept(saleOrderClothingDTOWebApiResult);
                        if (saleOrderClothingDTOWebApiResult.getCode() == 1000) {
                            ToastUtils.showShort(saleOrderClothingDTOWebApiResult.getMsg());
                            // getCheckId() is read straight from getData(), so a code 1000
                            // response must carry a data object.
                            mView.onSuccess(saleOrderClothingDTOWebApiResult.getData().getCheckId());
                        } else if (saleOrderClothingDTOWebApiResult.getCode() == 1001) {
                            mView.checkFail(saleOrderClothingDTOWebApiResult.getMsg(), saleOrderClothingDTOWebApiResult.getData());
                        } else {
                            mView.onFail(saleOrderClothingDTOWebApiResult.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    // When the request itself errors, only the dialog is closed; no failure
                    // message is passed to the view.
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
     * Fetches the image list for one clothing id behind a progress dialog. Code 1000 passes the
     * list to getImgeListSuccess; any other code only shows the server message as a toast, with no
     * onFail call.
     */
    @Override
    public void getImgList(ClothingIdForm form) {
        if (mView != null) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().
                getGoodsApi().getimagebyclothingid(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                    @Override
                    public void accept(WebApiResult<List<ImageUrlDto>> imageUrlDtoWebApiResult) throws Exception {
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        super.accept(imageUrlDtoWebApiResult);
                        if (imageUrlDtoWebApiResult.getCode() == 1000) {

                            mView.getImgeListSuccess(imageUrlDtoWebApiResult.getData());
                        } else {
                            ToastUtils.showShort(imageUrlDtoWebApiResult.getMsg());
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
     * Loads one stock check by order id without a dialog. Code 1000 goes to
     * getStockCheckDetailSuccess; every other code sends its message to getStockCheckDetailFail
     * rather than onFail.
     */
    @Override
    public void getStockCheckDetail(OrderIdForm id) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().
                getStockCheckApi().getstockchecksingle(BaseHttpBean.create(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StockCheckSingleDTO>>() {
                    @Override
                    public void accept(WebApiResult<StockCheckSingleDTO> saleOrderClothingDTOWebApiResult) throws Exception {
                        super.accept(saleOrderClothingDTOWebApiResult);
                        if (saleOrderClothingDTOWebApiResult.getCode() == 1000) {
                            mView.getStockCheckDetailSuccess(saleOrderClothingDTOWebApiResult.getData());
                        } else {
                            mView.getStockCheckDetailFail(saleOrderClothingDTOWebApiResult.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    // As in getGoodsData, request errors reach only the base handler.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);

                    }
                }));
    }

    /**
     * Follows the same flow as addOrder against the update endpoint. The one difference is that
     * code 1000 reports the returned check id through updateSuccess instead of onSuccess; code
     * 1001 still goes to checkFail with the StockCheckErrorBean.
     */
    @Override
    public void updateOrder(AddStockCheckDTO addStockInDto) {
        if (mView != null) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().
                getStockCheckApi().updatestockcheck(BaseHttpBean.create(addStockInDto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StockCheckErrorBean>>() {
                    @Override
                    public void accept(WebApiResult<StockCheckErrorBean> saleOrderClothingDTOWebApiResult) throws Exception {
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        super.accept(saleOrderClothingDTOWebApiResult);
                        if (saleOrderClothingDTOWebApiResult.getCode() == 1000) {
                            ToastUtils.showShort(saleOrderClothingDTOWebApiResult.getMsg());
                            mView.updateSuccess(saleOrderClothingDTOWebApiResult.getData().getCheckId());
                        } else if (saleOrderClothingDTOWebApiResult.getCode() == 1001) {
                            mView.checkFail(saleOrderClothingDTOWebApiResult.getMsg(), saleOrderClothingDTOWebApiResult.getData());
                        } else {
                            mView.onFail(saleOrderClothingDTOWebApiResult.getMsg());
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
     * Loads the department list with an empty request body. isFirst is never sent to the server;
     * it is only handed back unchanged to getDeptDataSuccess together with the list.
     */
    @Override
    public void getDeptData(final boolean isFirst) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getPermissionDept(BaseHttpBean.create()).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CustomerDeptDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<CustomerDeptDTO>> listWebApiResult) throws Exception {
                        // Here the base handler runs before the dialog is hidden, which is the
                        // reverse of the order in addOrder; in both cases the dialog closes before
                        // any branch is taken.
                        super.accept(listWebApiResult);
                        mView.hideDialog();
                        if (listWebApiResult.getCode() == 1000) {
                            mView.getDeptDataSuccess(listWebApiResult.getData(), isFirst);
                        } else if (listWebApiResult.getCode() != 1010) {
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
     * Fetches the DeptClothingSkuStockDTO list for the given form. It uses the same dialog
     * handling and the same 1000/1010/other branching as getDeptData, and the list goes to
     * refreshStockSuccess.
     */
    @Override
    public void refreshStock(DeptClothingSkuStockFrom form) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().
                getDeptClothingSkuStock(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<DeptClothingSkuStockDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<DeptClothingSkuStockDTO>> listWebApiResult) throws Exception {
                        super.accept(listWebApiResult);
                        mView.hideDialog();
                        if (listWebApiResult.getCode() == 1000) {
                            mView.refreshStockSuccess(listWebApiResult.getData());
                        } else if (listWebApiResult.getCode() != 1010) {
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
     * Deletes a stock check by order id behind a progress dialog. The response is taken as a raw
     * WebApiResult because only its code and message are read: code 1000 toasts the message and
     * calls deleteSuccess, and any other code calls onFail.
     */
    @Override
    public void deleteOrder(OrderIdForm orderIdForm) {
        if (mView != null) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().
                getStockCheckApi().deletestockcheck(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult saleOrderClothingDTOWebApiResult) throws Exception {
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        super.accept(saleOrderClothingDTOWebApiResult);
                        if (saleOrderClothingDTOWebApiResult.getCode() == 1000) {
                            ToastUtils.showShort(saleOrderClothingDTOWebApiResult.getMsg());
                            mView.deleteSuccess();
                        } else {
                            mView.onFail(saleOrderClothingDTOWebApiResult.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    // A request error only closes the dialog; deleteSuccess and onFail are not
                    // called.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }

                    }
                }));
    }
}
