/*
 * Presenter for a purchase-return screen that sends the view's requests to the backend and passes
 * each reply back to the view. Each method wraps a form or DTO with BaseHttpBean.create and calls
 * one API from RetrofitHelper. It runs the call on the io scheduler and delivers the result on the
 * Android main thread. The Disposable is added to the view's main subscription. Replies are routed
 * by result code: 1000 takes each method's success callback, and other codes go to a toast or a
 * failure callback. The only state is mView, inherited from BasePresenter, which every callback
 * uses, so the view must be set before any method is called.
 */
package link.kuaishou.p.procurement;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageDTO;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.procurement.AddProcurementOrderDTO;
import link.kuaishou.m.procurement.AddPurchaseReturnDTO;
import link.kuaishou.m.procurement.PurchaseIdForm;
import link.kuaishou.m.procurement.PurchaseInfoSingleDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import link.kuaishou.m.saleorder.FreshenForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.ShareBean;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.AppHolder;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

/**
 * Implements the presenter side of IProcureBackInterface: creating, changing, loading and deleting
 * purchase returns, plus goods, price, image, share-link and supplier lookups that the same screen
 * needs.
 */
public class ProcureBackPresenter  extends BasePresenter<IProcureBackInterface.IProcureBackView> implements IProcureBackInterface.IProcureBackPresenter {

    /**
     * Hands the view to BasePresenter; all callbacks below reach the view only through the
     * inherited mView.
     */
    public ProcureBackPresenter(IProcureBackInterface.IProcureBackView view) {
        super(view);
    }

    /**
     * Creates a new purchase return through addpurchasereutrn, showing a progress dialog for the
     * call; the view is told the new return id that the server sends back.
     */
    @Override
    public void addSaleOrder(AddPurchaseReturnDTO addCustomerSaleOrderDTO) {
        mView.showDialog();
        // subscribeOn(io) keeps the network call off the main thread, and observeOn(mainThread)
        // lets the callbacks touch views; adding the Disposable to the main subscription keeps it
        // with the view's other requests.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().addpurchasereutrn(BaseHttpBean.create(addCustomerSaleOrderDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                    @Override
                    public void accept(WebApiResult<OrderIdBean> result) throws Exception {
                        // The dialog is hidden before any branching, so it closes for every result
                        // code, not only 1000.
                        mView.hideDialog();
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            ToastUtils.showShort("提交成功");
                            // The DTO's own return status picks the callback: status 0 or 2 calls
                            // modifySuccess with the server's return id and that status, and any
                            // other value, e.g. 1, calls addDataSuccess with the id alone.
                            if (addCustomerSaleOrderDTO.getReturnStatus()==2|| addCustomerSaleOrderDTO.getReturnStatus()==0){
                                mView.modifySuccess(result.getData().getReturnId(),addCustomerSaleOrderDTO.getReturnStatus());
                            }else {
                                mView.addDataSuccess(result.getData().getReturnId());
                            }
                        } else if (result.getCode() == 1001 && result.getData() != null && result.getData().getNotSetDefault() == 1) {
                            // Reached only when the code is 1001, data is present and its
                            // notSetDefault flag equals 1; the null check guards getNotSetDefault,
                            // and a 1001 without that flag falls through to onFail.
                            mView.noSetDefault(result.getMsg());
                        } else {
                            mView.onFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // On a thrown error only the dialog is closed here; no view failure
                        // callback is called.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Saves changes to an existing purchase return through modifypurchasereturn; unlike
     * addSaleOrder, the id given to the view comes from the request DTO, not from the reply.
     */
    @Override
    public void modifyOrder(AddPurchaseReturnDTO addCustomerSaleOrderDTO) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().modifypurchasereturn(BaseHttpBean.create(addCustomerSaleOrderDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                    @Override
                    public void accept(WebApiResult<OrderIdBean> result) throws Exception {
                        mView.hideDialog();
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            ToastUtils.showShort("提交成功");
                            // The status mapping is the reverse of addSaleOrder's: status 1 calls
                            // addDataSuccess and every other value calls modifySuccess. Statuses
                            // 0, 1 and 2 reach the same callback in both methods, but a status
                            // such as 3 reaches addDataSuccess there and modifySuccess here.
                            if (addCustomerSaleOrderDTO.getReturnStatus()==1){
                                mView.addDataSuccess(addCustomerSaleOrderDTO.getReturnId());
                            }else {
                                mView.modifySuccess(addCustomerSaleOrderDTO.getReturnId(),addCustomerSaleOrderDTO.getReturnStatus());
                            }
                        } else if (result.getCode() == 1001 && result.getData() != null && result.getData().getNotSetDefault() == 1) {
                            mView.noSetDefault(result.getMsg());
                        } else {
                            mView.onFail(result.getMsg());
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
     * Looks up one clothing item, e.g. after a scan, without a progress dialog; the boolean true
     * passed to getGoodsDataSuccess is fixed, while isFromScan is passed through.
     */
    @Override
    public void getGoodsData(ClothingInfoSingleForm form, final boolean isFromScan) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().getclothinginfosingle(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<SaleOrderClothingDTO>>() {
                    @Override
                    public void accept(WebApiResult<SaleOrderClothingDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getGoodsDataSuccess(result.getData(), true,isFromScan);
                        } else {
                            // When the lookup came from a scan, a CaptureMoreEvent with
                            // reloadByFail set is pushed onto the app event bus before the view's
                            // onFail, so subscribers to that event learn the scan lookup did not
                            // succeed.
                            if (isFromScan) {
                                AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                            }
                            mView.onFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // For a thrown error the scan event is still posted, but the view receives
                        // no onFail here.
                        if (isFromScan) {
                            AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                        }
                    }
                }));
    }



    /**
     * Loads one purchase return by order id through getPurchaseReturnSingle and hands it to
     * getDetailSuccess with a fixed true flag.
     */
    @Override
    public void getsaleordersingle(OrderIdForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().getPurchaseReturnSingle(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PurchaseInfoSingleDTO>>() {
                    @Override
                    public void accept(WebApiResult<PurchaseInfoSingleDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getDetailSuccess(result.getData(), true);
                        } else {
                            // A non-1000 reply both shows the server message as a toast and passes
                            // it to getDetailFail.
                            ToastUtils.showShort(result.getMsg());
                            mView.getDetailFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Throwable.getMessage can be null, so getDetailFail may receive null on a
                        // network error.
                        mView.getDetailFail(throwable.getMessage());
                    }
                }));
    }

    /**
     * Deletes a purchase return by purchase id, with the dialog shown for the call; the reply is
     * read only for its code and message, not its data.
     */
    @Override
    public void deleteOrder(PurchaseIdForm form) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().deletepurchasereturn(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        mView.hideDialog();
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.deleteSuccess();
                        } else {
                            mView.deleteFail(result.getMsg());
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
     * Asks the sale-order API for fresh clothing prices; on code 1000 the whole list goes to
     * refreshCsrSuccess, otherwise only the server message is shown as a toast.
     */
    @Override
    public void refreshCsrPrice(FreshenForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().freshenClothingPrice(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<FreshenClothingPriceDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<FreshenClothingPriceDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.refreshCsrSuccess(result.getData());
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Beyond the base FailConsumer handling, a thrown error causes no view
                        // callback.
                        super.accept(throwable);
                    }
                }));
    }


    /**
     * Requests a share token for an order from the sale-order API and gives the view only the
     * tempUrl of the returned ShareBean.
     */
    @Override
    public void getShareUrl(OrderIdBean form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getOrderShareToken(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ShareBean>>() {
                    @Override
                    public void accept(WebApiResult<ShareBean> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            // getData is dereferenced directly, so the tempUrl is read only after
                            // code 1000.
                            mView.getShareSuccess(result.getData().getTempUrl());
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));
    }

    /**
     * Loads a stock-back record through the stock-back API and passes it to getDetail2.
     */
    @Override
    public void getSaleData(OrderIdForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockBackApi().getstockbacksingle(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StockBackSingleDTO>>() {
                    @Override
                    public void accept(WebApiResult<StockBackSingleDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getDetail2(result.getData());
                        } else {
                            ToastUtils.showShort(result.getMsg());
                            // A non-1000 reply reports through getDetailFail as getsaleordersingle
                            // does, but a thrown error below does not call it.
                            mView.getDetailFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));
    }

    /**
     * Fetches the image list for one clothing id from the goods API, with a dialog around the
     * call.
     */
    @Override
    public void getImgList(ClothingIdForm from) {
        if (mView!=null) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getimagebyclothingid(BaseHttpBean.create(from))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                    @Override
                    public void accept(WebApiResult<List<ImageUrlDto>> result) throws Exception {
                        // Hiding the dialog first means it closes before the result is read,
                        // whichever code comes back.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            // On code 1000 the list goes to getImgeListSuccess; any other code
                            // only shows a toast.
                            mView.getImgeListSuccess(result.getData());
                        } else {
                            ToastUtils.showShort(result.getMsg());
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
     * Sends an AddProcurementOrderDTO through the sale-order API's updateofficialsaleorder call,
     * with a dialog shown until the reply arrives.
     */
    @Override
    public void updateOrder(AddProcurementOrderDTO addCustomerSaleOrderDTO) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().updateofficialsaleorder(BaseHttpBean.create(addCustomerSaleOrderDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                    @Override
                    public void accept(WebApiResult<OrderIdBean> result) throws Exception {
                        mView.hideDialog();
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            ToastUtils.showShort("提交成功");
                            // The view is given the purchase id from the request DTO; the
                            // OrderIdBean in the reply is not read.
                            mView.updateOrderSuccess(addCustomerSaleOrderDTO.getPurchaseId());
                        } else {
                            mView.onFail(result.getMsg());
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
     * Same clothing lookup endpoint as getGoodsData, but with a progress dialog, and the caller's
     * skuItem is handed back unchanged with the data to getClothingSingleSuccess.
     */
    @Override
    public void getClothingSingle(ClothingInfoSingleForm form, Sku skuItem, boolean isFromScan) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().getclothinginfosingle(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<SaleOrderClothingDTO>>() {
                    @Override
                    public void accept(WebApiResult<SaleOrderClothingDTO> result) throws Exception {
                        super.accept(result);
                        // The dialog is closed after the base consumer runs, on both the reply
                        // path and the error path below.
                        mView.hideDialog();
                        if (result.getCode() == 1000) {
                            mView.getClothingSingleSuccess(result.getData(), skuItem);
                        } else {
                            // As in getGoodsData, a failed scan lookup posts CaptureMoreEvent with
                            // reloadByFail set before onFail is called.
                            if (isFromScan) {
                                AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                            }
                            mView.onFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.hideDialog();
                        if (isFromScan) {
                            AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                        }
                    }
                }));
    }

    /**
     * Loads one page of suppliers; the PageDTO always carries supplyStatus 1. For example,
     * getData("abc", 2, 20) asks for page 2 of 20 rows matching keyword "abc" with supplyStatus 1.
     */
    @Override
    public void getData(String keyword, int pageNum, int pageSize) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().getsupplypagepurchase(BaseHttpBean.create(PageDTO.create().setPageNum(pageNum).setPageSize(pageSize).setSupplyStatus(1).setKeyWord(keyword)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<SupplyPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<SupplyPageDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            // The PageInfo reaches onSuccess unchanged.
                            mView.onSuccess(result.getData());
                        } else {
                            mView.onFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A thrown error gets only the base FailConsumer handling; onFail is
                        // called only for a reply whose code is not 1000.
                        super.accept(throwable);
                    }
                }));
    }
}
