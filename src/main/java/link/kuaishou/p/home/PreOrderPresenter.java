/*
 * Sends each network request of a pre-order screen and routes every reply back to the view. Every
 * method wraps its argument with BaseHttpBean.create, calls one API from the RetrofitHelper
 * singleton, runs the call on the RxJava io scheduler, and delivers the result on the Android main
 * thread. The disposable is added to the view's main subscription. A reply code of 1000 goes to a
 * success callback on the view. Other codes go, depending on the method, to a failure callback, a
 * toast, both, or nothing. Methods that show a loading dialog hide it again in both their success
 * and error consumers, and scan-driven goods lookups also post a CaptureMoreEvent on the app event
 * bus when they fail.
 */
package link.kuaishou.p.home;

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
import link.kuaishou.m.saleorder.ClothingReplenishDTO;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import link.kuaishou.m.saleorder.FreshenForm;
import link.kuaishou.m.saleorder.ImagePostDto;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.ImgReturnBean;
import link.kuaishou.m.saleorder.OnlyOrderIdDto;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.PreOrderSingleDTO;
import link.kuaishou.m.saleorder.ReturnSaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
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
 * Keeps no fields of its own. The only shared reference is mView, inherited from BasePresenter,
 * and every callback reaches it on the main thread because of the observeOn step.
 */
public class PreOrderPresenter extends BasePresenter<IPreOrderInterface.IPreOrderView> implements IPreOrderInterface.IPreOrderPresenter {
    /**
     * The view passed here is handed to BasePresenter and becomes the mView that every method
     * below reads, both to subscribe and to report results.
     */
    public PreOrderPresenter(IPreOrderInterface.IPreOrderView view) {
        super(view);
    }

    /**
     * Submits a new pre-order through addPreOrder. On code 1000, a preStatus of 0 or 2 reports
     * modifySuccess with the server's preOrderId and that status. Any other status, for example 1,
     * reports addDataSuccess with the server's preOrderId. The failure branches are checked in
     * order: the not-set-default case, then the customer-conflict case, then plain onFail.
     */
    @Override
    public void addSaleOrder(AddCustomerSaleOrderDTO addCustomerSaleOrderDTO) {
        // Shown before subscribing. Both consumers hide it first, so it is closed before any
        // result branch runs.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPreOrderApi().addPreOrder(BaseHttpBean.create(addCustomerSaleOrderDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                    @Override
                    public void accept(WebApiResult<OrderIdBean> result) throws Exception {
                        mView.hideDialog();
                        super.accept(result);
                        // Only 1000 counts as success. The preOrderId used on this path comes from
                        // the reply data, not from the submitted DTO.
                        if (result.getCode() == 1000) {
                            ToastUtils.showShort("提交成功");
                            // Statuses 0 and 2 pass the submitted status through to modifySuccess,
                            // so the view learns which of the two it was.
                            if (addCustomerSaleOrderDTO.getPreStatus() == 2 || addCustomerSaleOrderDTO.getPreStatus() == 0) {
                                mView.modifySuccess(result.getData().getPreOrderId(), addCustomerSaleOrderDTO.getPreStatus());
                            } else {
                                if (addCustomerSaleOrderDTO.isNew()) {
                                    mView.addDataSuccess(result.getData().getPreOrderId());
                                } else {
                                    mView.addDataSuccess(result.getData().getPreOrderId());
                                }
                            }

                        } else if (result.getCode() == 1001
                                && result.getData() != null
                                && result.getData().getNotSetDefault() == 1) {
                            // Reached only for code 1001 whose data has notSetDefault equal to 1.
                            // The null check on the data before it keeps getNotSetDefault from
                            // being called on a missing body.
                            mView.noSetDefault(result.getMsg());
                        } else if (result.getData() != null && StringUtil.isNotEmpty(result.getData().getCsrCustomerName())) {
                            // Catches any remaining non-1000 reply whose data carries a non-empty
                            // customer name. The message, the count, the customer id and the name
                            // all go to orderFail.
                            mView.orderFail(result.getMsg(), result.getData().getCount(), result.getData().getCsrCustomerId(), result.getData().getCsrCustomerName());
                        } else {
                            // Fallback when the data is null or has an empty customer name, so
                            // only the message reaches the view.
                            mView.onFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // A thrown error only closes the dialog after the base handling. No failure
                    // callback on the view is called, and mView is null-checked here first.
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
     * Saves changes through the sale order API's updatealesorder. Unlike addSaleOrder, both
     * success callbacks get the preOrderId from the submitted DTO rather than from the reply. Only
     * preStatus 1 reports addDataSuccess, and every other status reports modifySuccess. So a
     * status of 3 ends in modifySuccess here, but in addDataSuccess in addSaleOrder.
     */
    @Override
    public void modifyOrder(AddCustomerSaleOrderDTO addCustomerSaleOrderDTO) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().updatealesorder(BaseHttpBean.create(addCustomerSaleOrderDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                    @Override
                    public void accept(WebApiResult<OrderIdBean> result) throws Exception {
                        mView.hideDialog();
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            ToastUtils.showShort("提交成功");
                            // Status 1 is the one case treated as a fresh add. Statuses 0, 2 and
                            // any others go to modifySuccess along with their value.
                            if (addCustomerSaleOrderDTO.getPreStatus() == 1) {
                                mView.addDataSuccess(addCustomerSaleOrderDTO.getPreOrderId());
                            } else {
                                mView.modifySuccess(addCustomerSaleOrderDTO.getPreOrderId(), addCustomerSaleOrderDTO.getPreStatus());
                            }

                        } else if (result.getCode() == 1001
                                && result.getData() != null
                                && result.getData().getNotSetDefault() == 1) {
                            // The failure chain matches addSaleOrder: code 1001 with notSetDefault
                            // 1 first, then a non-empty customer name, then plain onFail.
                            mView.noSetDefault(result.getMsg());
                        } else if (result.getData() != null && StringUtil.isNotEmpty(result.getData().getCsrCustomerName())) {
                            mView.orderFail(result.getMsg(), result.getData().getCount(), result.getData().getCsrCustomerId(), result.getData().getCsrCustomerName());
                        } else {
                            mView.onFail(result.getMsg());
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
     * Loads one page of customers matching a keyword, without a loading dialog. The whole PageInfo
     * from a 1000 reply goes to onSuccess, and any other code sends its message to onFail.
     */
    @Override
    public void getData(String keyWord, int pageNum, int pageSize) {
        // The customer status filter is always the string "1". Only the keyword, page number and
        // page size change between calls.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getCustomerList(BaseHttpBean.create(PageDTO.create().setPageNum(pageNum).setPageSize(pageSize).setCsrCustomerStatus("1").setKeyWord(keyWord)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<CustomerItem>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<CustomerItem>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.onSuccess(result.getData());
                        } else {
                            mView.onFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // After the base error handling, the view gets no callback, so a thrown
                        // error leaves the list as it was.
                        super.accept(e);
                    }
                }));
    }

    /**
     * Looks up a single clothing item. On 1000 it calls getGoodsDataSuccess with the fixed flags
     * true and false plus isFromScan. When isFromScan is true, a failure of either kind posts a
     * CaptureMoreEvent with reloadByFail set.
     */
    @Override
    public void getGoodsData(ClothingInfoSingleForm form, boolean isFromScan) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getclothinginfosingle(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<SaleOrderClothingDTO>>() {
                    @Override
                    public void accept(WebApiResult<SaleOrderClothingDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getGoodsDataSuccess(result.getData(), true, false, isFromScan);
                        } else {
                            if (isFromScan) {
                                // Posted before onFail, so the scanning side learns of the failure
                                // even though the view also shows the message.
                                AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                            }
                            mView.onFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        // A thrown error posts the same event as a non-1000 reply, but onFail is
                        // not called on this path.
                        if (isFromScan) {
                            AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                        }
                    }
                }));
    }

    /**
     * Uploads all images in the list in one request. uploadImgSuccess takes no arguments, so the
     * ImgReturnBean list in the reply is not passed on.
     */
    @Override
    public void uploadImg(List<ImagePostDto> list) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getFileApi().uploadFileList(BaseHttpBean.create(list))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImgReturnBean>>>() {
                    @Override
                    public void accept(WebApiResult<List<ImgReturnBean>> result) throws Exception {
                        super.accept(result);
                        // Only a 1000 reply counts as uploaded. Any other code reaches upLoadFail,
                        // as a thrown error does.
                        if (result.getCode() == 1000) {
                            mView.uploadImgSuccess();
                        } else {
                            mView.upLoadFail();
                            ToastUtils.showLong("图片上传失败");
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // This consumer skips super.accept. It reports upLoadFail and shows a long
                        // toast, which matches the non-1000 branch above.
                        mView.upLoadFail();
                        ToastUtils.showLong("图片上传失败");
                    }


                }));
    }

    /**
     * 获取预订单详情
     *
     * @param form
     */
    @Override
    public void getsaleordersingle(OrderIdForm form) {
        // Success passes the PreOrderSingleDTO to getDetailSuccess with the flag true. A non-1000
        // reply both toasts its message and passes it to getDetailFail. A thrown error passes
        // e.getMessage(), which can be null for a Throwable, to getDetailFail.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPreOrderApi().getPreOrderSingle(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PreOrderSingleDTO>>() {
                    @Override
                    public void accept(WebApiResult<PreOrderSingleDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getDetailSuccess(result.getData(), true);
                        } else {
                            ToastUtils.showShort(result.getMsg());
                            mView.getDetailFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        mView.getDetailFail(e.getMessage());
                    }
                }));
    }


    /**
     * Deletes an order through the sale order API's deletesalesorder. The reply is read as a raw
     * WebApiResult because only its code and message are used.
     */
    @Override
    public void deleteOrder(OnlyOrderIdDto dto) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().deletesalesorder(BaseHttpBean.create(dto))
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
                            // Only a non-1000 reply reaches deleteFail. A thrown error just closes
                            // the dialog, so the view gets neither deleteSuccess nor deleteFail on
                            // that path.
                            mView.deleteFail(result.getMsg());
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
     * Fetches a temporary token from the file API. On 1000 the OssBucketBean goes to
     * getTokenSuccess.
     */
    @Override
    public void getToken() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getFileApi().gettemptoken(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OssBucketBean>>() {
                    @Override
                    public void accept(WebApiResult<OssBucketBean> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getTokenSuccess(result.getData());
                        } else {
                            // A non-1000 reply toasts its message before getTokenFail. A thrown
                            // error calls getTokenFail without a toast, so the view is told of
                            // failure on both paths.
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
     * Asks the sale order API to refresh clothing prices for the form. Only a 1000 reply reaches
     * the view, through refreshCsrSuccess with the list of FreshenClothingPriceDTO.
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
                            // A refused refresh is shown only as a toast, and a thrown error gets
                            // only the base handling. In both cases the view keeps the prices it
                            // already had.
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
     * Requests a share token for the order id. Only the tempUrl field of the ShareBean is passed
     * on, through getShareSuccess.
     */
    @Override
    public void getShareUrl(OrderIdBean bean) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getOrderShareToken(BaseHttpBean.create(bean))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ShareBean>>() {
                    @Override
                    public void accept(WebApiResult<ShareBean> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getShareSuccess(result.getData().getTempUrl());
                        } else {
                            // Failure is reported only by a toast, and there is no failure
                            // callback on the view.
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
     * Reads a single stock-back record through the stock-back API and passes it to getDetail2. A
     * non-1000 reply toasts its message and calls the same getDetailFail that getsaleordersingle
     * uses. A thrown error gets only the base handling.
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
                            mView.getDetailFail(result.getMsg());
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
     * 获取会员类型
     */
    @Override
    public void getCustomerType() {
        // The dialog shown here is closed by both consumers below.
        if (mView != null) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getCustomerType(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CustomerTypeBean>>>() {
                    @Override
                    public void accept(WebApiResult<List<CustomerTypeBean>> result) throws Exception {
                        super.accept(result);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        // Only code 1000 reaches the view, with the list of CustomerTypeBean. Any
                        // other code just closes the dialog, with no toast or failure callback.
                        if (result.getCode() == 1000) {
                            mView.getCusTypeSuccess(result.getData());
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
     * Loads the images of one clothing item through the goods API. The list from a 1000 reply goes
     * to getImgeListSuccess.
     */
    @Override
    public void getImgList(ClothingIdForm form) {
        if (mView != null) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getimagebyclothingid(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                    @Override
                    public void accept(WebApiResult<List<ImageUrlDto>> result) throws Exception {
                        // The dialog closes before the base handling here, so it is gone even if
                        // that handling throws.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getImgeListSuccess(result.getData());
                        } else {
                            // A non-1000 reply only toasts its message. A thrown error only closes
                            // the dialog.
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
     * Saves an official pre-order through modifyOfficialPreOrder. On 1000, updateOrderSuccess gets
     * the preOrderId from the submitted DTO.
     */
    @Override
    public void updateOrder(AddCustomerSaleOrderDTO addCustomerSaleOrderDTO) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPreOrderApi().modifyOfficialPreOrder(BaseHttpBean.create(addCustomerSaleOrderDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                    @Override
                    public void accept(WebApiResult<OrderIdBean> result) throws Exception {
                        mView.hideDialog();
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            ToastUtils.showShort("提交成功");
                            mView.updateOrderSuccess(addCustomerSaleOrderDTO.getPreOrderId());
                        } else if (result.getData() != null && StringUtil.isNotEmpty(result.getData().getCsrCustomerName())) {
                            mView.orderFail(result.getMsg(), result.getData().getCount(), result.getData().getCsrCustomerId(), result.getData().getCsrCustomerName());
                        } else {
                            mView.onFail(result.getMsg());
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
     * Reads the shop's default payment setting. The shop id is taken from AppHolder.getShopId() at
     * call time, so it reflects whichever shop is current when the call is made.
     */
    @Override
    public void getDefaultPay() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPayApi().getMyDefaultShopPay(BaseHttpBean.create(ShopIdDTO.create().setShopId(AppHolder.getShopId())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ShopPayDefaultListDTO>>() {
                    @Override
                    public void accept(WebApiResult<ShopPayDefaultListDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getDefaultPaySuccess(result.getData());
                        } else {
                            // Both failure paths end in getDefaultPayFail. The error consumer
                            // calls it without super.accept, so a refused reply and a thrown error
                            // look the same to the view.
                            mView.getDefaultPayFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        mView.getDefaultPayFail();
                    }
                }));
    }

    /**
     * 获取商品补货单数据
     */
    @Override
    public void getReplenishList(FreshenForm form, CustomerItem customerItem) {
        // The customerItem is not part of the request. It is carried through unchanged to both
        // getReplenishListSuccess and getReplenishListFail, so the view can tie the reply to the
        // customer it asked about.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getReplenishList(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ClothingReplenishDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<ClothingReplenishDTO>> result) throws Exception {
                        super.accept(result);
                        // Here the dialog closes after the base handling, so it closes before
                        // either callback runs.
                        mView.hideDialog();
                        if (result.getCode() == 1000) {
                            mView.getReplenishListSuccess(result.getData(), customerItem);
                        } else {
                            mView.getReplenishListFail(customerItem);
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        mView.hideDialog();
                        // A thrown error ends in the same getReplenishListFail call as a refused
                        // reply.
                        mView.getReplenishListFail(customerItem);
                    }
                }));
    }

    /**
     * 获取商品信息
     */
    @Override
    public void getClothingSingle(ClothingInfoSingleForm form, Sku sku, boolean isFromScan) {
        // Calls the same endpoint as getGoodsData, but shows a dialog and hands the reply to
        // getClothingSingleSuccess together with the caller's Sku. The scan-failure event is
        // posted on the same two paths as in getGoodsData.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getclothinginfosingle(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<SaleOrderClothingDTO>>() {
                    @Override
                    public void accept(WebApiResult<SaleOrderClothingDTO> result) throws Exception {
                        super.accept(result);
                        mView.hideDialog();
                        if (result.getCode() == 1000) {
                            mView.getClothingSingleSuccess(result.getData(), sku);
                        } else {
                            if (isFromScan) {
                                AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                            }
                            // onFail follows the event only for a non-1000 reply. A thrown error
                            // posts the event and closes the dialog, but shows no message.
                            mView.onFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        mView.hideDialog();
                        if (isFromScan) {
                            AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                        }
                    }
                }));
    }

    /**
     * 获取退货单列表
     */
    @Override
    public void getReturnData(SaleOrderQueryForm form) {
        // Loads one page of return orders for the query form. The whole PageInfo goes to
        // getReturnDataSuccess on code 1000.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getReturnSaleOrderPage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ReturnSaleOrderPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<ReturnSaleOrderPageDTO>> result) throws Exception {
                        super.accept(result);
                        mView.hideDialog();
                        if (result.getCode() == 1000) {
                            mView.getReturnDataSuccess(result.getData());
                        } else {
                            // A non-1000 reply only toasts its message, and a thrown error only
                            // closes the dialog. In both cases the view's current page is left
                            // unchanged.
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
