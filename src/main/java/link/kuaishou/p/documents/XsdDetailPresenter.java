/*
 * Drives a sales-order detail screen by turning each view request into one call on an API group
 * from RetrofitHelper, with the form wrapped by BaseHttpBean.create. Every chain does its network
 * work on the io scheduler and delivers results on the Android main thread. The Disposable that
 * subscribe returns goes into the view's getMainSubscription() container, so the request is
 * tracked alongside the view. Each success handler treats code 1000 as success and forwards the
 * payload, or a value echoed from the request, to a matching view callback; other codes mostly
 * toast the server message. Most calls wrap the request in showDialog/hideDialog, while some run
 * silently, and setComfireStatus chains into getDetail to reload the order after it succeeds.
 */
package link.kuaishou.p.documents;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.mine.customer.CollectQuickSeqDTO;
import link.kuaishou.m.mine.customer.CsrDetailForm;
import link.kuaishou.m.mine.customer.CsrSeqDetailDto;
import link.kuaishou.m.mine.customer.QuickCollectionDTO;
import link.kuaishou.m.saleorder.AddOrderAccessoryDTO;
import link.kuaishou.m.saleorder.AddStockInForm;
import link.kuaishou.m.saleorder.AllowNumBean;
import link.kuaishou.m.saleorder.CancelData;
import link.kuaishou.m.saleorder.CancelForm;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.GetOrderCheckDTO;
import link.kuaishou.m.saleorder.GzhQrCodeDTO;
import link.kuaishou.m.saleorder.GzhQrCodeForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderClearFrom;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SetTopForm;
import link.kuaishou.m.saleorder.ShareMiniProgram;
import link.kuaishou.m.saleorder.UpdateOutAdressDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

/**
 * 销售单详情的p层 业务逻辑在这一层
 *
 */
public class XsdDetailPresenter extends BasePresenter<IXsdDetailInterface.IXsdDetailView> implements IXsdDetailInterface.IXsdDetailPresenter {

    /**
     * The view goes to the superclass constructor and is read back as the inherited mView. Each
     * method below calls mView synchronously before subscribing, and again from callbacks on the
     * main thread.
     */
    public XsdDetailPresenter(IXsdDetailInterface.IXsdDetailView view) {
        super(view);
    }

    /**
     * 获取详情
     */
    @Override
    public void getDetail(OrderIdForm orderId, boolean isShowDialog) {
        // Passing false lets a caller reload the order without a blocking dialog. setComfireStatus
        // uses this after it has already hidden its own dialog.
        if (isShowDialog) {
            mView.showDialog();
        }
        // Loads a single sale order. Because the disposable goes into the view's subscription
        // container, the request is tracked with the view rather than held by the presenter.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getsaleordersingle(BaseHttpBean.create(orderId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<SaleOrderDetailDTO>>() {
                    // Runs on the main thread because of observeOn, so the view callbacks below
                    // may touch UI directly.
                    @Override
                    public void accept(WebApiResult<SaleOrderDetailDTO> result) throws Exception {
                        // The dialog is hidden before super.accept runs. If the base consumer
                        // throws, the dialog has already been closed.
                        mView.hideDialog();
                        super.accept(result);
                        // Result codes are dispatched three ways. 1000 hands the
                        // SaleOrderDetailDTO to getDetailSuccess, and 1002 calls
                        // getDataNoPermission without a toast. Any other code, for example 1001,
                        // only shows result.getMsg().
                        if (result.getCode() == 1000) {
                            mView.getDetailSuccess(result.getData());
                        } else if (result.getCode() == 1002) {
                            //登录用户  权限检查
                            mView.getDataNoPermission();
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // The failure path gets no result code, so the only view work here is closing
                    // the dialog opened at the start.
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        // mView is null-checked here before hideDialog is called.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Sends the order id to the stock-out API's allout endpoint. The response body is not read;
     * only the code decides between allInSuccess and a toast.
     */
    @Override
    public void allIn(OrderIdForm orderIdForm) {
        // The dialog opens before subscribing and is closed on both the success path and the
        // failure path.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().allout(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        // The order matches getDetail: the dialog is hidden first, then the base
                        // consumer runs, then the code is checked.
                        mView.hideDialog();
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.allInSuccess();
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * 取消订单
     */
    @Override
    public void cancelOrder(CancelForm cancelForm) {
        // Cancellation can come back in four ways besides success, depending on result code and
        // the needConfirm flag in the returned CancelData.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().cancelsaleorder(BaseHttpBean.create(cancelForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CancelData>>() {
                    @Override
                    public void accept(WebApiResult<CancelData> result) throws Exception {
                        // hideDialog runs before any branch, so every outcome below leaves the
                        // dialog closed.
                        mView.hideDialog();
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.cancelSuccess();
                        } else if (result.getData() != null && result.getData().getNeedConfirm() == 1) {
                            mView.cancelFailWithTxt(result.getMsg());
                        } else if (result.getData() != null && result.getData().getNeedConfirm() == 2) {
                            mView.cancelFailWithTxt2(result.getMsg());
                        } else if (result.getData() != null && result.getData().getNeedConfirm() == 3) {
                            mView.cancelFailWithTxt3(result.getData(), result.getMsg(), 0);
                        } else {
                            // Reached when data is null or needConfirm is not 1, 2 or 3; the
                            // server message is the only feedback.
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }


    /**
     * 获得图片列表
     */
    @Override
    public void getImgList(ClothingIdForm clothingIdForm) {
        if (mView != null) {
            mView.showDialog();
        }
        // Fetches the image list for a clothing id and hands the List<ImageUrlDto> from the
        // response to getImgeListSuccess unchanged.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getimagebyclothingid(BaseHttpBean.create(clothingIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                    @Override
                    public void accept(WebApiResult<List<ImageUrlDto>> result) throws Exception {
                        // The success path null-checks mView before hiding the dialog.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getImgeListSuccess(result.getData());
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * 手动完成预定订单
     */
    @Override
    public void handFinish(OrderIdForm orderIdForm) {
        // Manually finishes a pre-order through the pre-order API group.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPreOrderApi().handFinish(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        mView.hideDialog();
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            // On success the server message is still toasted, and then
                            // handFinishSuccess is called. Both outcomes therefore show
                            // result.getMsg().
                            ToastUtils.showShort(result.getMsg());
                            mView.handFinishSuccess();
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * 修改地址
     */
    @Override
    public void changeOrderAddress(UpdateOutAdressDTO updateOutAdressDTO) {
        // Sends the edited outbound address. Only the result code is used; the view is told
        // through changeOrderAddressSuccess and nothing from the response body is passed on.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().updateoutadress(BaseHttpBean.create(updateOutAdressDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        // Here super.accept runs before hideDialog, the reverse of getDetail. Any
                        // view effects of the base consumer happen while the dialog is still up.
                        super.accept(result);
                        mView.hideDialog();
                        if (result.getCode() == 1000) {
                            mView.changeOrderAddressSuccess();
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        // mView is used here without the null check that most other failure
                        // handlers in this class have.
                        mView.hideDialog();
                    }
                }));
    }

    /**
     * 获取转发小程序的信息
     */
    @Override
    public void getShareMini(OrderIdBean orderIdBean, SaleOrderDetailDTO saleOrderDetailDTO) {
        // The order detail passed in is not sent to the server. It is captured by the callback and
        // handed back unchanged with the share data, so the view receives both together.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getShareMiniProgram(BaseHttpBean.create(orderIdBean))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ShareMiniProgram>>() {
                    @Override
                    public void accept(WebApiResult<ShareMiniProgram> result) throws Exception {
                        super.accept(result);
                        mView.hideDialog();
                        if (result.getCode() == 1000) {
                            // result.getData() is forwarded without a null check, so the view
                            // receives whatever ShareMiniProgram the response held.
                            mView.getShareMiniSuccess(result.getData(), saleOrderDetailDTO);
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        mView.hideDialog();
                    }
                }));
    }

    /**
     * 获取二维码
     */
    @Override
    public void getWxQrcode(GzhQrCodeForm gzhQrCodeForm) {
        // Requests a WeChat QR code through the common API group, using the form wrapped like
        // every other call.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCommonApi().getWXQRCode(BaseHttpBean.create(gzhQrCodeForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<GzhQrCodeDTO>>() {
                    @Override
                    public void accept(WebApiResult<GzhQrCodeDTO> result) throws Exception {
                        super.accept(result);
                        mView.hideDialog();
                        if (result.getCode() == 1000) {
                            mView.getWxSuccess(result.getData());
                        } else if (result.getCode() != 1010) {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * 获取退货详情
     */
    @Override
    public void getReturnBackOrder(OrderIdForm orderIdForm) {
        // Return details come back in the same SaleOrderDetailDTO type that getDetail uses, but
        // they reach the view through getReturnBackOrderSuccess instead.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getReturnSaleOrder(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<SaleOrderDetailDTO>>() {
                    @Override
                    public void accept(WebApiResult<SaleOrderDetailDTO> result) throws Exception {
                        super.accept(result);
                        mView.hideDialog();
                        if (result.getCode() == 1000) {
                            mView.getReturnBackOrderSuccess(result.getData());
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * 更新结清标识
     */
    @Override
    public void updateClearAccount(OrderClearFrom orderClearFrom) {
        // No showDialog is called here, yet both callbacks call hideDialog. That hides any dialog
        // the caller may have opened before invoking this.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().updateclearaccount(BaseHttpBean.create(orderClearFrom))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        super.accept(result);
                        mView.hideDialog();
                        if (result.getCode() == 1000) {
                            // The view gets the clearAccount value from the request form, not from
                            // the response. This assumes the server applied exactly the value that
                            // was sent.
                            mView.updateClearSuccess(orderClearFrom.getClearAccount());
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Asks whether the order's date may be modified. The only signal is the result code; no
     * response data is read.
     */
    @Override
    public void getAllowModifyDate(OrderIdForm orderIdForm) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getAllowModifyDate(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        super.accept(result);
                        mView.hideDialog();
                        if (result.getCode() == 1000) {
                            // On success the same orderIdForm is passed back, so the view knows
                            // which order the permission applies to without keeping its own copy.
                            mView.getAllowModifyDateSuccess(orderIdForm);
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));

    }

    @Override
    public void addImage(AddOrderAccessoryDTO addOrderAccessoryDTO) {
        // Attaches accessory images to the order. There is no dialog here; both outcomes end in a
        // view callback instead.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().addaccessory(BaseHttpBean.create(addOrderAccessoryDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.addImageSuccess();
                        } else {
                            // A non-1000 code both toasts and calls addImageFail. The failure
                            // handler also calls addImageFail, so the view hears about every
                            // non-success outcome.
                            ToastUtils.showShort(result.getMsg());
                            mView.addImageFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.addImageFail();
                        }
                    }
                }));
    }

    /**
     * 获取上传用的临时token
     */
    @Override
    public void getToken() {
        // Fetches a temporary upload token. BaseHttpBean.create() is called with no form, unlike
        // every other request here.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getFileApi().gettemptoken(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OssBucketBean>>() {
                    @Override
                    public void accept(WebApiResult<OssBucketBean> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            // The OssBucketBean from the response goes straight to the view. Like
                            // addImage, both the error code and the network failure end in
                            // getTokenFail.
                            mView.getTokenSuccess(result.getData());
                        } else {
                            ToastUtils.showShort(result.getMsg());
                            mView.getTokenFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.getTokenFail();
                        }
                    }
                }));
    }


    /**
     * 确认订单
     */
    @Override
    public void confirmOrder(OrderIdForm orderIdForm) {
        // Confirms the order through the updateComfireStatus endpoint. Only the code is checked,
        // and success is reported through confirmOrderSuccess.
        if (mView != null) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().updateComfireStatus(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        mView.hideDialog();
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.confirmOrderSuccess();
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * 整单入库
     */
    @Override
    public void allOrderStockIn(AddStockInForm stockInForm) {
        // Stocks in the whole order using the sale-order API's allIn endpoint, which is separate
        // from the stock-out call that allIn above uses.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().allIn(BaseHttpBean.create(stockInForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        // The dialog is hidden before super.accept, matching getDetail and
                        // cancelOrder.
                        mView.hideDialog();
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.allOrderStockInSuccess();
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Records a print after finishing. It shows no dialog, calls no view method and sends no
     * toast, so the caller gets no signal whether it succeeded.
     */
    @Override
    public void updatePrintNumByFinish(OrderIdForm orderIdForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().updatePrintNumAft(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<AllowNumBean>>() {
                    @Override
                    public void accept(WebApiResult<AllowNumBean> result) throws Exception {
                        super.accept(result);
                        // The AllowNumBean in the response is not inspected here, unlike in
                        // updatePrintNum, so allowPrint has no effect on this path.
                        if (result.getCode() == 1000) {
                            //已更新数量

                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // Errors are passed to the base consumer only; the view is not touched.
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                    }
                }));
    }

    /**
     * 販派單打印數量+1
     */
    @Override
    public void updatePrintNum(OrderIdForm orderIdForm, boolean isSendOut) {
        // Increments the print count for a sales or dispatch slip, then decides from the response
        // whether printing may go ahead.
        if (mView != null) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().updatePrintNum(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<AllowNumBean>>() {
                    @Override
                    public void accept(WebApiResult<AllowNumBean> result) throws Exception {
                        // hideDialog comes first, so whichever of the branches below runs, the
                        // dialog is already closed.
                        mView.hideDialog();
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            // When the code is 1000, a null AllowNumBean or an allowPrint other
                            // than 0 means printing may proceed. For example, allowPrint 1 calls
                            // updatePrintNumSuccess(isSendOut), while allowPrint 0 only toasts the
                            // server message. isSendOut is not sent to the server; it is passed
                            // back to the view.
                            if (result.getData() != null) {
                                if (result.getData().getAllowPrint() == 0) {
                                    //不允许打印了  提示前端
                                    ToastUtils.showShort(result.getMsg());
                                } else {
                                    mView.updatePrintNumSuccess(isSendOut);
                                }
                            } else {
                                mView.updatePrintNumSuccess(isSendOut);
                            }
                        } else {
                            // A non-1000 code only toasts, with no view callback, so the print
                            // flow stops here.
                            ToastUtils.showShort(result.getMsg());

                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Pins or unpins the order depending on the flag carried by the form.
     */
    @Override
    public void setOrderTop(SetTopForm setTopForm) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().setTop(BaseHttpBean.create(setTopForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        super.accept(result);
                        mView.hideDialog();
                        if (result.getCode() == 1000) {
                            // The view receives the setTop value from the request form, not from
                            // the response, so the UI reflects what was asked for once the server
                            // returns 1000.
                            mView.setTopSuccess(setTopForm.getSetTop());
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        // This failure handler calls mView without a null check, as
                        // changeOrderAddress and getShareMini also do.
                        mView.hideDialog();
                    }
                }));
    }

    /**
     * Loads the order's check info. The qrCode argument is not sent; it is captured by the
     * callback and handed back with the result.
     */
    @Override
    public void getOrderCheckInfo(OrderIdForm orderIdForm, String qrCode) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getOrderCheckInfo(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<GetOrderCheckDTO>>() {
                    @Override
                    public void accept(WebApiResult<GetOrderCheckDTO> result) throws Exception {
                        // This success handler does not call super.accept before branching on the
                        // code. Whatever the base consumer does with a result does not happen on
                        // this path.
                        mView.hideDialog();
                        if (result.getCode() == 1000) {
                            mView.getOrderCheckInfoSuccess(result.getData(), qrCode);
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        mView.hideDialog();
                    }
                }));
    }

    /**
     * Submits a quick collection for the customer. There is no dialog, and errors reach only the
     * base consumer.
     */
    @Override
    public void quickCollect(QuickCollectionDTO dto) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().quickCollect(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CollectQuickSeqDTO>>() {
                    @Override
                    public void accept(WebApiResult<CollectQuickSeqDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            // The server message goes to the view together with the seq id. If the
                            // response carries no data, an empty string is passed as the id
                            // instead of null.
                            mView.collectSuccess(result.getMsg(), result.getData() != null ? result.getData().getSeqId() : "");
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                    }
                }));
    }

    /**
     * Loads the detail of a customer account sequence. qrCode is not part of the request; it is
     * passed through to getDetailSeqSuccess.
     */
    @Override
    public void getDetailSeq(CsrDetailForm csrDetailForm, String qrCode) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getCsrCustomerAccountSeqDetail(BaseHttpBean.create(csrDetailForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CsrSeqDetailDto>>() {
                    @Override
                    public void accept(WebApiResult<CsrSeqDetailDto> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getDetailSeqSuccess(result.getData(), qrCode);
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                    }
                }));
    }

    /**
     * Sets the order's confirm status. On success it reloads the full detail instead of calling a
     * dedicated view callback.
     */
    @Override
    public void setComfireStatus(OrderIdForm orderIdForm) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().setComfireStatus(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        // The first dialog is hidden before the reload starts. The reload uses
                        // isShowDialog false, so no second dialog appears.
                        mView.hideDialog();
                        if (result.getCode() == 1000) {
                            // The same orderIdForm is reused for the reload, so the view receives
                            // fresh data through getDetailSuccess or getDataNoPermission. The
                            // order is refreshed only if both requests complete.
                            getDetail(orderIdForm, false);
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        mView.hideDialog();
                    }
                }));
    }
}
