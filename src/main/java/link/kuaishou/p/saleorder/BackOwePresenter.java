/*
 * Drives a sales-return order screen by sending its requests to the server and routing each reply
 * back to the view. Each method builds a request body with BaseHttpBean.create and calls one
 * Retrofit API taken from the RetrofitHelper singleton. It runs the call on Schedulers.io,
 * delivers the callbacks on the Android main thread and hands the resulting Disposable to
 * mView.getMainSubscription(). A SuccessConsumer branches on the reply code to pick a view
 * callback, and a FailConsumer handles thrown errors, usually only hiding the loading dialog. The
 * only state the methods share is the view held by BasePresenter, so the view must be attached
 * before any method is called.
 */
package link.kuaishou.p.saleorder;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.common.PageDTO;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.mine.Pay.ShopIdDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.mine.setting.ShopPayDefaultListDTO;
import link.kuaishou.m.saleorder.AddCustomerSaleOrderDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import link.kuaishou.m.saleorder.FreshenForm;
import link.kuaishou.m.saleorder.ImagePostDto;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.ImgReturnBean;
import link.kuaishou.m.saleorder.OnlyOrderIdDto;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.ShareBean;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.AppHolder;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.StringUtil;
import link.libcore.util.SuccessConsumer;

/**
 * Methods return nothing; every result, failure and dialog change reaches the screen only through
 * the IBackOweView callbacks on mView.
 */
public class BackOwePresenter extends BasePresenter<IBackOweInterface.IBackOweView> implements IBackOweInterface.IBackOwePresenter {
    /**
     * Hands the view to BasePresenter, which keeps it as the mView that every request method below
     * reads.
     */
    public BackOwePresenter(IBackOweInterface.IBackOweView mView) {
        super(mView);
    }


    /**
     * Submits a new return order through addReturnOrder. The reply then selects one of five view
     * callbacks, depending on the code and on which fields of the OrderIdBean are filled.
     */
    @Override
    public void addSaleOrder(AddCustomerSaleOrderDTO addCustomerSaleOrderDTO) {
        mView.showDialog();
        // The view's app order number is copied into the DTO before sending. mView.setAppOrderNo()
        // is called only on the 1000 branch below, so no other reply touches it.
        addCustomerSaleOrderDTO.setAppOrderNo(mView.getAppOrderNo());
        // The DTO object captured here is read again inside the callback for its sale status.
        // Changing it between the call and the reply changes which success callback runs.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().addReturnOrder(
                BaseHttpBean.create(addCustomerSaleOrderDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//处理回调在主线程
                .subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                    @Override
                    public void accept(WebApiResult<OrderIdBean> result) throws Exception {
                        // The dialog is hidden before any branching, so it closes for every reply
                        // code, including those that end in onFail.
                        mView.hideDialog();
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            ToastUtils.showShort("提交成功");
                            mView.setAppOrderNo();
                            // The sale status of the submitted DTO, not the reply, picks the
                            // success callback. For example, status 2 or 0 calls
                            // modifySuccess(newOrderId, status), while status 1 or any other value
                            // calls addDataSuccess(newOrderId) with the id from the reply.
                            if (addCustomerSaleOrderDTO.getSaleStatus() == 2 || addCustomerSaleOrderDTO.getSaleStatus() == 0)
                                mView.modifySuccess(result.getData().getOrderId(), addCustomerSaleOrderDTO.getSaleStatus());
                            else
                                mView.addDataSuccess(result.getData().getOrderId());

                        } else if (result.getCode() == 1001 && result.getData() != null && result.getData().getNotSetDefault() == 1) {
                            //未设置默认支付
                            mView.noSetDefault(result.getMsg());
                        } else if (result.getCode() == 1001 && result.getData() != null && result.getData().getReturnClothingDTOList() != null) {
                            // Reached only for code 1001 with data present, notSetDefault not
                            // equal to 1, and a non-null return clothing list. Because of the
                            // check order, a 1001 reply whose notSetDefault is 1 goes to
                            // noSetDefault even when the list is filled.
                            mView.refreshOwe(result.getData().getReturnClothingDTOList(), result.getMsg(),result.getData().getParentId());
                        } else if (result.getData() != null && StringUtil.isNotEmpty(result.getData().getCsrCustomerName()) ) {
                            // Catches any code except 1000, including a 1001 that matched neither
                            // branch above, as long as the reply names a customer. The message,
                            // count, customer id and customer name are passed to orderFail.
                            mView.orderFail(result.getMsg(), result.getData().getCount(),result.getData().getCsrCustomerId(),result.getData().getCsrCustomerName());
                        } else {
                            // Fallback when data is null or the customer name is empty; only the
                            // server message reaches the view.
                            mView.onFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a thrown error the view gets no failure callback from this method;
                        // apart from the base handler, only the dialog is closed.
                        super.accept(throwable);
                        if (mView != null)
                            mView.hideDialog();
                    }
                }));
    }

    /**
     * Sends an edited order through updatealesorder. Unlike addSaleOrder, it does not stamp an app
     * order number, and it reports the order id from the submitted DTO rather than from the reply.
     */
    @Override
    public void modifyOrder(AddCustomerSaleOrderDTO addCustomerSaleOrderDTO) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().updatealesorder(
                BaseHttpBean.create(addCustomerSaleOrderDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//处理回调在主线程
                .subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                    @Override
                    public void accept(WebApiResult<OrderIdBean> result) throws Exception {
                        mView.hideDialog();
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            ToastUtils.showShort("提交成功");
                            // The status routing is the reverse of addSaleOrder. Status 1 calls
                            // addDataSuccess(orderId), and every other status, such as 0 or 2,
                            // calls modifySuccess(orderId, status).
                            if (addCustomerSaleOrderDTO.getSaleStatus() == 1) {
                                mView.addDataSuccess(addCustomerSaleOrderDTO.getOrderId());
                            } else
                                mView.modifySuccess(addCustomerSaleOrderDTO.getOrderId(), addCustomerSaleOrderDTO.getSaleStatus());

                        } else if (result.getCode() == 1001 && result.getData() != null && result.getData().getNotSetDefault() == 1) {
                            //未设置默认支付
                            mView.noSetDefault(result.getMsg());
                        } else if (result.getData() != null && StringUtil.isNotEmpty(result.getData().getCsrCustomerName())) {
                            // There is no refreshOwe branch here, so a 1001 reply carrying a
                            // return list ends in orderFail when a customer name is present, or in
                            // onFail otherwise.
                            mView.orderFail(result.getMsg(), result.getData().getCount(),result.getData().getCsrCustomerId(),result.getData().getCsrCustomerName());
                        } else {
                            mView.onFail(result.getMsg());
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
     * Loads one page of customers matching the keyword. The status filter is fixed to "1", while
     * pageNum, pageSize and key pass through as given; no dialog is shown.
     */
    @Override
    public void getData(String key, int pageNum, int pageSize) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getCustomerList(
                BaseHttpBean.create(PageDTO.create()
                        .setPageNum(pageNum)
                        .setPageSize(pageSize)
                        .setCsrCustomerStatus("1")
                        .setKeyWord(key)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//处理回调在主线程
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<CustomerItem>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<CustomerItem>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            // The whole PageInfo goes to onSuccess, so the view decides how to
                            // merge pages.
                            mView.onSuccess(result.getData());
                        } else {
                            mView.onFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Thrown errors stop at the base handler; the view gets neither onSuccess
                        // nor onFail.
                        super.accept(throwable);
                    }
                }));
    }

    /**
     * Fetches one clothing item's info through getclothinginfosingle without a dialog.
     */
    @Override
    public void getGoodsData(ClothingInfoSingleForm clothingInfoSingleForm, boolean isFromScan) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getclothinginfosingle(
                BaseHttpBean.create(clothingInfoSingleForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//处理回调在主线程
                .subscribe(new SuccessConsumer<WebApiResult<SaleOrderClothingDTO>>() {
                    @Override
                    public void accept(WebApiResult<SaleOrderClothingDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            // The two middle flags are fixed as true and false on this path; only
                            // isFromScan comes from the caller.
                            mView.getGoodsDataSuccess(result.getData(), true, false, isFromScan);
                        } else {
                            // When the lookup came from a scan, a CaptureMoreEvent with
                            // reloadByFail set to true is pushed onto the app event bus. This
                            // happens both here and in the thrown-error handler, so bus
                            // subscribers learn of either kind of failure.
                            if (isFromScan)
                                AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                            mView.onFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (isFromScan)
                            AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                    }
                }));
    }


    /**
     * Sends the whole list of ImagePostDto in one uploadFileList request; an empty list is still
     * sent as is.
     */
    @Override
    public void uploadImg(List<ImagePostDto> base64Strings) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getFileApi().uploadFileList(
                BaseHttpBean.create(base64Strings))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//处理回调在主线程
                .subscribe(new SuccessConsumer<WebApiResult<List<ImgReturnBean>>>() {
                    @Override
                    public void accept(WebApiResult<List<ImgReturnBean>> result) throws Exception {
                        super.accept(result);
                        // Only code 1000 reaches the success callback. Other replies and thrown
                        // errors reach upLoadFail.
                        if (result.getCode() == 1000) {
                            mView.uploadImgSuccess();
                        } else {
                            mView.upLoadFail();
                            ToastUtils.showLong("图片上传失败");
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Unlike the other error handlers, this one does not call the base accept.
                        // It calls upLoadFail and shows the same long toast as a non-1000 reply,
                        // so the view reacts the same way to both kinds of failure.
                        mView.upLoadFail();
                        ToastUtils.showLong("图片上传失败");
                    }
                }));
    }

    /**
     * Loads a single sale order bill; fromTq chooses which view callback receives the
     * SaleOrderDetailDTO.
     */
    @Override
    public void getsaleordersingle(OrderIdForm form, boolean fromTq) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getsaleordersinglebill(
                BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//处理回调在主线程
                .subscribe(new SuccessConsumer<WebApiResult<SaleOrderDetailDTO>>() {
                    @Override
                    public void accept(WebApiResult<SaleOrderDetailDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            // With fromTq true the detail goes to getReturnDataSuccess, the same
                            // callback that getReturnData uses; otherwise it goes to
                            // getDetailSuccess.
                            if (fromTq)
                                mView.getReturnDataSuccess(result.getData());
                            else
                                mView.getDetailSuccess(result.getData());
                        } else {
                            // A failed reply both shows the message and passes it to
                            // getDetailFail, so the view need not show its own toast.
                            ToastUtils.showShort(result.getMsg());
                            mView.getDetailFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Throwable.getMessage() may return null, so getDetailFail can receive
                        // null on this path.
                        mView.getDetailFail(throwable.getMessage());
                    }
                }));

    }

    /**
     * Deletes an order by id under a loading dialog; the reply is a raw WebApiResult and only its
     * code and message are read.
     */
    @Override
    public void deleteOrder(OnlyOrderIdDto param) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().deletesalesorder(
                BaseHttpBean.create(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//处理回调在主线程
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        // Hiding the dialog first means it closes for both deleteSuccess and
                        // deleteFail.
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
                        if (mView != null)
                            mView.hideDialog();
                    }
                }));

    }

    /**
     * Requests a temporary token for file storage and passes the OssBucketBean to getTokenSuccess.
     */
    @Override
    public void getToken() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getFileApi().gettemptoken(
                BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//处理回调在主线程
                .subscribe(new SuccessConsumer<WebApiResult<OssBucketBean>>() {
                    @Override
                    public void accept(WebApiResult<OssBucketBean> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getTokenSuccess(result.getData());
                        } else {
                            // A failed reply shows the server message and then calls getTokenFail.
                            // A thrown error calls getTokenFail without a toast, so both failure
                            // paths reach the same view callback.
                            ToastUtils.showShort(result.getMsg());
                            mView.getTokenFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null)
                            mView.getTokenFail();
                    }
                }));

    }

    /**
     * Asks the server to refresh clothing prices for the form and passes the returned price list
     * to refreshCsrSuccess.
     */
    @Override
    public void refreshCsrPrice(FreshenForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().freshenClothingPrice(
                BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//处理回调在主线程
                .subscribe(new SuccessConsumer<WebApiResult<List<FreshenClothingPriceDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<FreshenClothingPriceDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.refreshCsrSuccess(result.getData());
                        } else {
                            // On a non-1000 reply only a toast is shown, and a thrown error
                            // reaches only the base handler. The view is never told that the
                            // refresh failed.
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
     * Requests a share token for the given order ids; on success only the tempUrl of the ShareBean
     * is forwarded, and a null data field would fail at this read.
     */
    @Override
    public void getShareUrl(OrderIdBean saleIds) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getOrderShareToken(
                BaseHttpBean.create(saleIds))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//处理回调在主线程
                .subscribe(new SuccessConsumer<WebApiResult<ShareBean>>() {
                    @Override
                    public void accept(WebApiResult<ShareBean> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getShareSuccess(result.getData().getTempUrl());
                        } else {
                            // Failure here only shows a toast; the view gets no share callback.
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
     * Reads a stock-back record through the stock-back API's getstockbacksingle and delivers the
     * StockBackSingleDTO to getDetail2.
     */
    @Override
    public void getSaleData(OrderIdForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockBackApi().getstockbacksingle(
                BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//处理回调在主线程
                .subscribe(new SuccessConsumer<WebApiResult<StockBackSingleDTO>>() {
                    @Override
                    public void accept(WebApiResult<StockBackSingleDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getDetail2(result.getData());
                        } else {
                            // A non-1000 reply calls getDetailFail with the message. A thrown
                            // error reaches only the base handler, unlike getsaleordersingle,
                            // which also calls getDetailFail.
                            ToastUtils.showShort(result.getMsg());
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
     * Loads the customer type list behind a loading dialog.
     */
    @Override
    public void getCustomerType() {
        if (mView != null)
            mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getCustomerType(
                BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//处理回调在主线程
                .subscribe(new SuccessConsumer<WebApiResult<List<CustomerTypeBean>>>() {
                    @Override
                    public void accept(WebApiResult<List<CustomerTypeBean>> result) throws Exception {
                        // Here the base accept runs before the dialog is hidden, the reverse of
                        // the order used in addSaleOrder.
                        super.accept(result);
                        if (mView != null)
                            mView.hideDialog();
                        // Any code other than 1000 only closes the dialog; getCusTypeSuccess is
                        // not called and no message is shown.
                        if (result.getCode() == 1000) {
                            mView.getCusTypeSuccess(result.getData());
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
     * Loads the image list for a clothing id behind a loading dialog and delivers the ImageUrlDto
     * list to getImgeListSuccess.
     */
    @Override
    public void getImgList(ClothingIdForm form) {
        if (mView != null)
            mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getimagebyclothingid(
                BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//处理回调在主线程
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                    @Override
                    public void accept(WebApiResult<List<ImageUrlDto>> result) throws Exception {
                        if (mView != null)
                            mView.hideDialog();
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getImgeListSuccess(result.getData());
                        } else {
                            // A failed reply only shows the server message; the view has no
                            // image-list failure callback on either path.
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
     * Saves changes to an existing order through updateofficialsaleorder and reports success with
     * the order id from the submitted DTO.
     */
    @Override
    public void updateOrder(AddCustomerSaleOrderDTO addCustomerSaleOrderDTO) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().updateofficialsaleorder(
                BaseHttpBean.create(addCustomerSaleOrderDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//处理回调在主线程
                .subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                    @Override
                    public void accept(WebApiResult<OrderIdBean> result) throws Exception {
                        mView.hideDialog();
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            ToastUtils.showShort("提交成功");
                            mView.updateOrderSuccess(addCustomerSaleOrderDTO.getOrderId());

                        } else if (result.getData() != null && StringUtil.isNotEmpty(result.getData().getCsrCustomerName())) {
                            // This method has no noSetDefault or refreshOwe branch, so every
                            // non-1000 reply ends in orderFail when a customer name is present, or
                            // in onFail otherwise.
                            mView.orderFail(result.getMsg(), result.getData().getCount(),result.getData().getCsrCustomerId(), result.getData().getCsrCustomerName());
                        } else {
                            mView.onFail(result.getMsg());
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
     * Fetches the default payment settings for the shop id read from AppHolder at call time; the
     * caller passes no shop.
     */
    @Override
    public void getDefaultPay() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPayApi().getMyDefaultShopPay(
                BaseHttpBean.create(
                        ShopIdDTO.create()
                                .setShopId(AppHolder.getShopId())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//处理回调在主线程
                .subscribe(new SuccessConsumer<WebApiResult<ShopPayDefaultListDTO>>() {
                    @Override
                    public void accept(WebApiResult<ShopPayDefaultListDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getDefaultPaySuccess(result.getData());
                        } else {
                            // Both the non-1000 reply and the thrown error call getDefaultPayFail,
                            // so the view needs only one failure handler. The thrown path skips
                            // the base handler.
                            mView.getDefaultPayFail();

                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.getDefaultPayFail();

                    }
                }));
    }

    /**
     * Uses the same getclothinginfosingle endpoint as getGoodsData, but shows a dialog and hands
     * the caller's Sku back unchanged with the result.
     */
    @Override
    public void getClothingSingle(ClothingInfoSingleForm form, Sku s, boolean isFromScan) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getclothinginfosingle(
                BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//处理回调在主线程
                .subscribe(new SuccessConsumer<WebApiResult<SaleOrderClothingDTO>>() {
                    @Override
                    public void accept(WebApiResult<SaleOrderClothingDTO> result) throws Exception {
                        super.accept(result);
                        // The dialog is hidden on every reply, after the base accept, and is also
                        // hidden in the error handler below.
                        mView.hideDialog();

                        if (result.getCode() == 1000) {
                            mView.getClothingSingleSuccess(result.getData(), s);
                        } else {
                            // As in getGoodsData, a scan-originated failure posts CaptureMoreEvent
                            // with reloadByFail set to true, both here and on a thrown error.
                            if (isFromScan)
                                AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                            mView.onFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.hideDialog();
                        if (isFromScan)
                            AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));

                    }
                }));
    }

    /**
     * Loads the return sale order for the form through getReturnSaleOrder behind a loading dialog.
     * The result goes to getReturnDataSuccess, the same callback that getsaleordersingle uses when
     * fromTq is true.
     */
    @Override
    public void getReturnData(OrderIdForm form) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getReturnSaleOrder(
                BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//处理回调在主线程
                .subscribe(new SuccessConsumer<WebApiResult<SaleOrderDetailDTO>>() {
                    @Override
                    public void accept(WebApiResult<SaleOrderDetailDTO> result) throws Exception {
                        super.accept(result);
                        mView.hideDialog();

                        if (result.getCode() == 1000) {
                            mView.getReturnDataSuccess(result.getData());
                        } else {
                            // A failed reply only shows the server message; the view gets no
                            // failure callback here or on a thrown error.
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

}
