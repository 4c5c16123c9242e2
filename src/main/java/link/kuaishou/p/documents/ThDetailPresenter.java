/*
 * Drives the server calls behind a detail view. Each method builds one request from its form,
 * sends it through one of the APIs from RetrofitHelper on an IO thread, and handles the reply on
 * the main thread. Most methods show a loading dialog first and hide it in both the success and
 * the error callback; updateClearAccount, addImage and getToken show none. On code 1000 the view
 * gets a success callback, often with the reply data or with the caller's own form. Other codes
 * mostly become a short toast of the server message, while getDetail, cancelOrder and getWxQrcode
 * branch further. Each subscription is added to the view's main subscription container.
 */
package link.kuaishou.p.documents;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.saleorder.AddOrderAccessoryDTO;
import link.kuaishou.m.saleorder.CancelData;
import link.kuaishou.m.saleorder.CancelForm;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.GzhQrCodeDTO;
import link.kuaishou.m.saleorder.GzhQrCodeForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderClearFrom;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.ShareMiniProgram;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.m.saleorder.UpdateOutAdressDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class ThDetailPresenter extends BasePresenter<IThdDetailInterface.IXsdDetailView> implements IThdDetailInterface.IXsdDetailPresenter {

    /**
     * The view passes to BasePresenter; every callback in this class reaches it through the
     * inherited mView.
     */
    public ThDetailPresenter(IThdDetailInterface.IXsdDetailView mPreview) {
        super(mPreview);
    }

    @Override
    public void getDetail(OrderIdForm orderIdForm, boolean showDialog) {
        // With showDialog false nothing is shown, yet both callbacks still call hideDialog, so the
        // view's hideDialog is called even when no dialog is open.
        if (showDialog) {
            mView.showDialog();
        }
        // The detail is read through the stock-back API's getstockbacksingle and arrives as a
        // StockBackSingleDTO.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockBackApi()
                .getstockbacksingle(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StockBackSingleDTO>>() {
                    @Override
                    public void accept(WebApiResult<StockBackSingleDTO> stockOutSingleDTOBaseHttpBean) throws Exception {
                        mView.hideDialog();
                        super.accept(stockOutSingleDTOBaseHttpBean);
                        // Code 1000 passes the detail to getDetailSuccess, and code 1002 goes to
                        // getDataNoPermission with no toast. Any other code only shows the server
                        // message.
                        if (stockOutSingleDTOBaseHttpBean.getCode() == 1000) {
                            mView.getDetailSuccess(stockOutSingleDTOBaseHttpBean.getData());
                        } else if (stockOutSingleDTOBaseHttpBean.getCode() == 1002) {
                            mView.getDataNoPermission();
                        } else {
                            ToastUtils.showShort(stockOutSingleDTOBaseHttpBean.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // After super.accept, the dialog is hidden if the view is still present.
                        // The view gets no detail callback, so it keeps what it showed before.
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    // 一键入库
    @Override
    public void allIn(OrderIdForm orderIdForm) {
        // The order id form goes through the stock-back API's allStockBackIn. The reply type has
        // no data parameter, so only its code and message are read.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockBackApi()
                .allStockBackIn(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult stringBaseHttpBean) throws Exception {
                        mView.hideDialog();
                        super.accept(stringBaseHttpBean);
                        // Only code 1000 reaches allInSuccess, which receives nothing from the
                        // reply. Any other code shows the server message.
                        if (stringBaseHttpBean.getCode() == 1000) {
                            mView.allInSuccess();
                        } else {
                            ToastUtils.showShort(stringBaseHttpBean.getMsg());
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
    public void cancelOrder(CancelForm cancelForm) {
        // The cancel form goes through the stock-back API's canclestockback, and the reply data is
        // a CancelData whose needConfirm field picks the follow-up.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockBackApi()
                .canclestockback(BaseHttpBean.create(cancelForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CancelData>>() {
                    @Override
                    public void accept(WebApiResult<CancelData> stringBaseHttpBean) throws Exception {
                        mView.hideDialog();
                        super.accept(stringBaseHttpBean);
                        // Branch order matters because code 1000 is checked first. Otherwise
                        // needConfirm 1, 2 or 3 picks cancelFailWithTxt, cancelFailWithTxt2 or
                        // cancelFailWithTxt3, each behind a null check on the data. Null data or
                        // any other needConfirm value falls through to a toast. For example, a
                        // code other than 1000 with needConfirm 2 calls cancelFailWithTxt2 with
                        // the server message.
                        if (stringBaseHttpBean.getCode() == 1000) {
                            mView.cancelSuccess();
                        } else if (stringBaseHttpBean.getData() != null && stringBaseHttpBean.getData().getNeedConfirm() == 1) {
                            mView.cancelFailWithTxt(stringBaseHttpBean.getMsg());
                        } else if (stringBaseHttpBean.getData() != null && stringBaseHttpBean.getData().getNeedConfirm() == 2) {
                            mView.cancelFailWithTxt2(stringBaseHttpBean.getMsg());
                        } else if (stringBaseHttpBean.getData() != null && stringBaseHttpBean.getData().getNeedConfirm() == 3) {
                            // Only the needConfirm 3 branch passes the reply data itself to the
                            // view, along with the message and a fixed third argument of 0.
                            mView.cancelFailWithTxt3(stringBaseHttpBean.getData(), stringBaseHttpBean.getMsg(), 0);
                        } else {
                            ToastUtils.showShort(stringBaseHttpBean.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error signal only closes the dialog; no cancel callback reaches the
                        // view.
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }


    @Override
    public void getImgList(ClothingIdForm clothingIdForm) {
        if (mView != null) {
            mView.showDialog();
        }
        // Image URLs for one clothing id come from the goods API's getimagebyclothingid. Code 1000
        // hands the list to getImgeListSuccess, and any other code toasts the message.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getimagebyclothingid(BaseHttpBean.create(clothingIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                    @Override
                    public void accept(WebApiResult<List<ImageUrlDto>> listBaseHttpBean) throws Exception {
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        super.accept(listBaseHttpBean);
                        if (listBaseHttpBean.getCode() == 1000) {
                            mView.getImgeListSuccess(listBaseHttpBean.getData());

                        } else {
                            ToastUtils.showShort(listBaseHttpBean.getMsg());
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
    public void handFinish(OrderIdForm orderIdForm) {
        mView.showDialog();
        // This call goes through the pre-order API's handFinish, not the stock-back API, with the
        // order id form.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPreOrderApi().handFinish(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult objectBaseHttpBean) throws Exception {
                        mView.hideDialog();
                        super.accept(objectBaseHttpBean);
                        // On code 1000 the server message is toasted before handFinishSuccess, so
                        // the user sees the reply text on success as well as on failure.
                        if (objectBaseHttpBean.getCode() == 1000) {
                            ToastUtils.showShort(objectBaseHttpBean.getMsg());
                            mView.handFinishSuccess();
                        } else {
                            ToastUtils.showShort(objectBaseHttpBean.getMsg());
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
    public void changeOrderAddress(UpdateOutAdressDTO updateOutAdressDTO) {
        mView.showDialog();
        // The new address DTO goes through the sale-order API's updateoutadress. Only code 1000
        // reaches changeOrderAddressSuccess, which gets no data back.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi()
                .updateoutadress(BaseHttpBean.create(updateOutAdressDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult stockOutSingleDTOBaseHttpBean) throws Exception {
                        super.accept(stockOutSingleDTOBaseHttpBean);
                        mView.hideDialog();
                        if (stockOutSingleDTOBaseHttpBean.getCode() == 1000) {
                            mView.changeOrderAddressSuccess();
                        } else {
                            ToastUtils.showShort(stockOutSingleDTOBaseHttpBean.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.hideDialog();
                    }
                }));
    }

    @Override
    public void getShareMini(OrderIdBean orderIdBean, StockBackSingleDTO stockOutSingleDTO) {
        mView.showDialog();
        // Share data for a mini program is requested through the stock-back API with the order id
        // bean alone.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockBackApi()
                .getShareMiniProgram(BaseHttpBean.create(orderIdBean))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ShareMiniProgram>>() {
                    @Override
                    public void accept(WebApiResult<ShareMiniProgram> shareMiniProgramBaseHttpBean) throws Exception {
                        super.accept(shareMiniProgramBaseHttpBean);
                        mView.hideDialog();
                        if (shareMiniProgramBaseHttpBean.getCode() == 1000) {
                            // The StockBackSingleDTO passed by the caller is never sent to the
                            // server. It is captured by the callback and handed back together with
                            // the share data, so the view receives both at once.
                            mView.getShareMiniSuccess(shareMiniProgramBaseHttpBean.getData(), stockOutSingleDTO);
                        } else {
                            ToastUtils.showShort(shareMiniProgramBaseHttpBean.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.hideDialog();
                    }
                }));
    }

    @Override
    public void getWxQrcode(GzhQrCodeForm gzhQrCodeForm) {
        mView.showDialog();
        // A QR code is requested through the common API's getWXQRCode with the given form, and the
        // reply data is a GzhQrCodeDTO.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCommonApi()
                .getWXQRCode(BaseHttpBean.create(gzhQrCodeForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<GzhQrCodeDTO>>() {
                    @Override
                    public void accept(WebApiResult<GzhQrCodeDTO> shareMiniProgramBaseHttpBean) throws Exception {
                        super.accept(shareMiniProgramBaseHttpBean);
                        mView.hideDialog();
                        // Only code 1000 passes the QR code data on. For 1010 the view hears
                        // nothing beyond the dialog being closed, and every other code toasts the
                        // message.
                        if (shareMiniProgramBaseHttpBean.getCode() == 1000) {
                            mView.getWxSuccess(shareMiniProgramBaseHttpBean.getData());
                        } else if (shareMiniProgramBaseHttpBean.getCode() != 1010) {
                            // 1010 is handled silently
                            ToastUtils.showShort(shareMiniProgramBaseHttpBean.getMsg());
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
    public void getReturnBackOrder(OrderIdForm orderIdForm) {
        mView.showDialog();
        // For the given order id, a SaleOrderDetailDTO is read through the sale-order API's
        // getReturnSaleOrder, and code 1000 passes it to getReturnBackOrderSuccess.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi()
                .getReturnSaleOrder(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<SaleOrderDetailDTO>>() {
                    @Override
                    public void accept(WebApiResult<SaleOrderDetailDTO> saleOrderDetailDTOBaseHttpBean) throws Exception {
                        super.accept(saleOrderDetailDTOBaseHttpBean);
                        mView.hideDialog();
                        if (saleOrderDetailDTOBaseHttpBean.getCode() == 1000) {
                            mView.getReturnBackOrderSuccess(saleOrderDetailDTOBaseHttpBean.getData());
                        } else {
                            ToastUtils.showShort(saleOrderDetailDTOBaseHttpBean.getMsg());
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
    public void updateClearAccount(OrderClearFrom orderClearFrom) {
        // The clear-account form goes through the stock-back API's updateclearaccount with no
        // dialog shown beforehand; both callbacks still call hideDialog.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockBackApi()
                .updateclearaccount(BaseHttpBean.create(orderClearFrom))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult stringBaseHttpBean) throws Exception {
                        super.accept(stringBaseHttpBean);
                        mView.hideDialog();
                        if (stringBaseHttpBean.getCode() == 1000) {
                            // On success the view gets the clear-account value from the form the
                            // caller sent, not from the reply, so the captured form is the source
                            // of the value shown.
                            mView.updateClearSuccess(orderClearFrom.getClearAccount());
                        } else {
                            ToastUtils.showShort(stringBaseHttpBean.getMsg());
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
     * 获取是否允许修改日期
     */
    @Override
    public void getAllowModifyDate(OrderIdForm orderIdForm) {
        mView.showDialog();
        // The order id form goes through the sale-order API's getAllowModifyDate, and the reply is
        // read only for its code and message.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi()
                .getAllowModifyDate(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult stringBaseHttpBean) throws Exception {
                        super.accept(stringBaseHttpBean);
                        mView.hideDialog();
                        if (stringBaseHttpBean.getCode() == 1000) {
                            // Code 1000 hands the caller's original form back to the view so it
                            // knows which order the answer applies to. Any other code toasts the
                            // server message, and the view gets no callback.
                            mView.getAllowModifyDateSuccess(orderIdForm);
                        } else {
                            ToastUtils.showShort(stringBaseHttpBean.getMsg());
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
     * 添加附件图片
     */
    @Override
    public void addImage(AddOrderAccessoryDTO addOrderAccessoryDTO) {
        // The attachment DTO goes through the sale-order API's addaccessory with no loading
        // dialog.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi()
                .addaccessory(BaseHttpBean.create(addOrderAccessoryDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult stringBaseHttpBean) throws Exception {
                        super.accept(stringBaseHttpBean);
                        // With the view present, each reply ends in exactly one of two callbacks.
                        // It gets addImageSuccess for code 1000, and addImageFail after a toast
                        // for any other code or with no toast for an error signal.
                        if (stringBaseHttpBean.getCode() == 1000) {
                            mView.addImageSuccess();
                        } else {
                            ToastUtils.showShort(stringBaseHttpBean.getMsg());
                            mView.addImageFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.addImageFail();
                        }
                    }
                }));
    }

    /**
     * 获取token
     */
    @Override
    public void getToken() {
        // An OssBucketBean is fetched through the file API's gettemptoken with a request built
        // with no form, and no dialog is shown.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getFileApi()
                .gettemptoken(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OssBucketBean>>() {
                    @Override
                    public void accept(WebApiResult<OssBucketBean> pushconfigBaseHttpBean) throws Exception {
                        super.accept(pushconfigBaseHttpBean);
                        // Code 1000 hands the bucket data to getTokenSuccess. Any other code
                        // toasts the message and then calls getTokenFail, and an error signal
                        // calls getTokenFail when the view is present.
                        if (pushconfigBaseHttpBean.getCode() == 1000) {
                            mView.getTokenSuccess(pushconfigBaseHttpBean.getData());
                        } else {
                            ToastUtils.showShort(pushconfigBaseHttpBean.getMsg());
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
}
