/*
 * Drives a purchase-order screen by sending its network requests and passing the replies back to
 * the view. It covers creating, changing, officially updating and deleting purchase orders, and it
 * loads clothing data, purchase and stock-back details, images, departments, price refreshes,
 * share links and pages of suppliers. Nearly every method builds its request body with
 * BaseHttpBean.create and calls a RetrofitHelper API. The call runs on the io scheduler and its
 * result is handled on the Android main thread, and the subscription is added to the view's main
 * subscription container. In every success handler a result code of 1000 counts as success, and
 * other codes go to the view's failure, detail-fail or delete-fail callback or to a toast. Methods
 * that show a blocking dialog before the call hide it again in both the success and the error
 * handler.
 */
package link.kuaishou.p.procurement;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageDTO;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.procurement.AddProcurementOrderDTO;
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
 * mView is inherited from BasePresenter. Every request method reads it, so the view handed to the
 * constructor has to stay set while requests are in flight.
 */
public class ProcurementOrderPresenter extends BasePresenter<IProcurementOrderInterface.IProcurementOrderView>
        implements IProcurementOrderInterface.IProcurementOrderPresenter {

    /**
     * Hands the view to BasePresenter, which holds it as mView for every later request.
     */
    public ProcurementOrderPresenter(IProcurementOrderInterface.IProcurementOrderView mView) {
        super(mView);
    }

    /**
     * Submits a new purchase order through addpurchaseinfo. The reply's OrderIdBean supplies the
     * purchase id that is passed to the view.
     */
    @Override
    public void addSaleOrder(final AddProcurementOrderDTO addCustomerSaleOrderDTO) {
        // The dialog is shown before subscribing and hidden in both handlers below, so it cannot
        // stay up after a server reply or a network error.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().addpurchaseinfo(BaseHttpBean.create(addCustomerSaleOrderDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                    @Override
                    public void accept(WebApiResult<OrderIdBean> result) throws Exception {
                        // The dialog is hidden before any branch runs, so every result code closes
                        // it, including failures.
                        mView.hideDialog();
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            ToastUtils.showShort("提交成功");
                            // The submitted status picks the callback. Status 2 or 0 goes to
                            // modifySuccess with the new id and that status, and any other status,
                            // such as 1, goes to addDataSuccess. For example, status 0 with
                            // returned id 57 calls modifySuccess(57, 0).
                            if (addCustomerSaleOrderDTO.getPurchaseStatus() == 2 || addCustomerSaleOrderDTO.getPurchaseStatus() == 0)
                                mView.modifySuccess(result.getData().getPurchaseId(), addCustomerSaleOrderDTO.getPurchaseStatus());
                            else
                                mView.addDataSuccess(result.getData().getPurchaseId());
                        } else if (result.getCode() == 1001 && result.getData() != null && result.getData().getNotSetDefault() == 1) {
                            // Code 1001 with notSetDefault equal to 1 gets its own callback
                            // carrying the server message. The null check on getData stops a 1001
                            // reply without a body from throwing here, and such a reply falls
                            // through to onFail instead.
                            mView.noSetDefault(result.getMsg());
                        } else {
                            mView.onFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // The error handler checks mView for null before hiding the dialog, unlike
                        // the success handler.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }
    /**
     * Sends edits to an existing purchase order through modifypurchaseinfo, with the same dialog
     * and result-code handling as addSaleOrder.
     */
    @Override
    public void modifyOrder(final AddProcurementOrderDTO addCustomerSaleOrderDTO) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().modifypurchaseinfo(BaseHttpBean.create(addCustomerSaleOrderDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                    @Override
                    public void accept(WebApiResult<OrderIdBean> result) throws Exception {
                        mView.hideDialog();
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            ToastUtils.showShort("提交成功");
                            // The routing here is the reverse of addSaleOrder. Status 1 goes to
                            // addDataSuccess and any other status goes to modifySuccess. Both use
                            // the purchaseId already on the submitted DTO, and the id in the reply
                            // is not read.
                            if (addCustomerSaleOrderDTO.getPurchaseStatus() == 1)
                            mView.addDataSuccess(addCustomerSaleOrderDTO.getPurchaseId());
                            else
                            mView.modifySuccess(addCustomerSaleOrderDTO.getPurchaseId(),addCustomerSaleOrderDTO.getPurchaseStatus());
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
     * Loads one clothing item's data with no dialog. The boolean true and the fromScan flag are
     * passed on to getGoodsDataSuccess unchanged.
     */
    @Override
    public void getGoodsData(ClothingInfoSingleForm clothingInfoSingleForm, boolean fromScan) {
         /*基础数据获取*/
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().getclothinginfosingle(BaseHttpBean.create(clothingInfoSingleForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<SaleOrderClothingDTO>>() {
                    @Override
                    public void accept(WebApiResult<SaleOrderClothingDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getGoodsDataSuccess(result.getData(), true, fromScan);
                        } else {
                            // For a request started by a scan, a CaptureMoreEvent flagged
                            // reloadByFail is published on the app event bus before the view sees
                            // the server message.
                            if (fromScan)
                                AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                            mView.onFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // A network error also publishes the scan event when fromScan is set, but
                        // it calls no view failure callback.
                        if (fromScan)
                            AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                    }
                }));
    }
    /**
     * Fetches one purchase order's details through getpurchaseinfosingle, keyed by the given
     * OrderIdForm.
     */
    @Override
    public void getsaleordersingle(OrderIdForm orderIdForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().getpurchaseinfosingle(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PurchaseInfoSingleDTO>>() {
                    @Override
                    public void accept(WebApiResult<PurchaseInfoSingleDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getDetailSuccess(result.getData(), true);
                        } else {
                            // A non-1000 code both shows a toast and reports getDetailFail, so the
                            // message reaches the user even if the view ignores it.
                            ToastUtils.showShort(result.getMsg());
                            mView.getDetailFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // A network error reports the throwable's message, which may be null, to
                        // getDetailFail.
                        mView.getDetailFail(throwable.getMessage());
                    }
                }));
    }

    /**
     * Deletes a purchase order, with a dialog shown for the length of the call.
     */
    @Override
    public void deleteOrder(PurchaseIdForm purchaseIdForm) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().deletepurchaseinfo(BaseHttpBean.create(purchaseIdForm))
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
     * Asks the sale-order API for refreshed clothing prices for the given form. A non-1000 code
     * only shows a toast and reaches no view callback.
     */
    @Override
    public void refreshCsrPrice(FreshenForm freshenForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().freshenClothingPrice(BaseHttpBean.create(freshenForm))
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
                        super.accept(throwable);
                    }
                }));
    }

    /**
     * Requests a share token for the order id and hands only the returned temporary URL to the
     * view.
     */
    @Override
    public void getShareUrl(OrderIdBean orderIdBean) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getOrderShareToken(BaseHttpBean.create(orderIdBean))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ShareBean>>() {
                    @Override
                    public void accept(WebApiResult<ShareBean> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            // On code 1000 getData is read with no null check before getTempUrl is
                            // called.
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
     * Loads stock-back details through the stock-back API and passes them to getDetail2.
     */
    @Override
    public void getSaleData(OrderIdForm orderIdForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockBackApi().getstockbacksingle(BaseHttpBean.create(orderIdForm))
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
                            // A server-side failure shares getDetailFail with getsaleordersingle,
                            // while a network error below reaches no view callback.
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
     * Loads the image list for one clothing id through the goods API, with a dialog shown during
     * the call.
     */
    @Override
    public void getImgList(ClothingIdForm clothingIdForm) {
        if (mView != null)
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getimagebyclothingid(BaseHttpBean.create(clothingIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                    @Override
                    public void accept(WebApiResult<List<ImageUrlDto>> result) throws Exception {
                        if (mView != null)
                        mView.hideDialog();
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            // The image list is passed to the view as returned, and a non-1000
                            // code only shows a toast.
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
                }));
    }

    /**
     * Sends changes through modifyOfficialPurchaseInfo, a separate endpoint from modifyOrder.
     */
    @Override
    public void updateOrder(AddProcurementOrderDTO addCustomerSaleOrderDTO) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().modifyOfficialPurchaseInfo(BaseHttpBean.create(addCustomerSaleOrderDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                    @Override
                    public void accept(WebApiResult<OrderIdBean> result) throws Exception {
                        mView.hideDialog();
                        super.accept(result);
                        // Unlike addSaleOrder and modifyOrder, this method has no 1001 or
                        // notSetDefault branch, so every non-1000 code goes to onFail. On success
                        // it reports the purchaseId from the submitted DTO.
                        if (result.getCode() == 1000) {
                            ToastUtils.showShort("提交成功");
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

    /*根据款号csr再次请求后台数据*/
    @Override
    public void getClothingSingle(ClothingInfoSingleForm clothingInfoSingleForm, Sku skuItem, boolean fromScan) {
        // Calls the same getclothinginfosingle endpoint as getGoodsData, but shows a dialog and
        // returns the given skuItem with the data so the view can tie the reply to that sku.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().getclothinginfosingle(BaseHttpBean.create(clothingInfoSingleForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<SaleOrderClothingDTO>>() {
                    @Override
                    public void accept(WebApiResult<SaleOrderClothingDTO> result) throws Exception {
                        // Here super.accept runs before the dialog is hidden, the reverse of the
                        // order used in the order-submitting methods.
                        super.accept(result);
                        mView.hideDialog();
                        if (result.getCode() == 1000) {
                            mView.getClothingSingleSuccess(result.getData(), skuItem);
                        } else {
                            // A scan-started request that fails on the server publishes the same
                            // reloadByFail event as getGoodsData and then reports onFail.
                            if (fromScan)
                                AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                            mView.onFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // A network error hides the dialog and, for scan requests, publishes the
                        // reload event, but it calls no view failure callback.
                        mView.hideDialog();
                        if (fromScan)
                            AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                    }
                }));
    }


    /**
     * Fetches the department list from the customer API's getPermissionDept. BaseHttpBean.create
     * is called with no payload.
     */
    @Override
    public void getDeptData() {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getPermissionDept(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CustomerDeptDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<CustomerDeptDTO>> result) throws Exception {
                        super.accept(result);
                        mView.hideDialog();
                        if (result.getCode() == 1000) {
                            mView.getDeptDataSuccess(result.getData());
                        } else if (result.getCode() != 1010) {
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
     * Loads one page of suppliers for the search keyword with no dialog.
     */
    @Override
    public void getData(String keyword, int page, int limit) {
        // The page query is built inline with supplyStatus fixed at 1. For example, page 2 with
        // limit 20 sends pageNum 2 and pageSize 20 along with the keyword.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().getsupplypagepurchase(BaseHttpBean.create(PageDTO.create().setPageNum(page).setPageSize(limit).setSupplyStatus(1).setKeyWord(keyword)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<SupplyPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<SupplyPageDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            // The whole PageInfo goes to onSuccess, so the view decides how to
                            // handle paging. A network error reaches no view callback.
                            mView.onSuccess(result.getData());
                        } else {
                            mView.onFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));
    }
}
