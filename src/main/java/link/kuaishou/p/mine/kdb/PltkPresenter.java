/*
 * Wraps the server calls behind one order-editing screen and turns their replies into callbacks on
 * that screen's view. Each method with a body builds a request with BaseHttpBean.create, runs a
 * RetrofitHelper api call on the RxJava io scheduler, and receives the WebApiResult on the Android
 * main thread in a SuccessConsumer or FailConsumer subclass that forwards the outcome to the view.
 * The state they share is the inherited mView, which both supplies the subscription container each
 * call is added to and receives the results. Every method that calls showDialog also calls
 * hideDialog in its success consumer and its error consumer. The methods do not call one another;
 * the view chooses which to invoke and when.
 */
package link.kuaishou.p.mine.kdb;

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
import link.kuaishou.m.saleorder.AddPushInfoDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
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

public class PltkPresenter extends BasePresenter<IPltkInterface.IPreOrderView> implements IPltkInterface.IPreOrderPresenter {

    /**
     * The view is passed up to BasePresenter, and every method then reads it as mView; mView must
     * be non-null whenever a method runs, since each one calls mView.getMainSubscription() before
     * any reply arrives.
     */
    public PltkPresenter(IPltkInterface.IPreOrderView view) {
        super(view);
    }

    /**
     * Submits a new push order and maps the reply onto four view outcomes. Code 1000 shows a toast
     * and passes the returned push id to addDataSuccess. Code 1001 whose data has notSetDefault
     * equal to 1 goes to noSetDefault. In any other case, data carrying a non-empty customer name
     * goes to orderFail, and everything else goes to onFail. For example, code 1001 with
     * notSetDefault 0 and a filled csrCustomerName ends in orderFail.
     */
    @Override
    public void addSaleOrder(AddPushInfoDTO addPushInfoDTO) {
        mView.showDialog();
        // The disposable returned by subscribe is registered with the view's container.
        // subscribeOn(Schedulers.io()) runs the request off the main thread, and
        // observeOn(AndroidSchedulers.mainThread()) brings both consumers back to it, so they can
        // call the view directly.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().
                addPushClothing(BaseHttpBean.create(addPushInfoDTO)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                    @Override
                    public void accept(WebApiResult<OrderIdBean> webApiResult) throws Exception {
                        // Hiding the dialog first means the dialog closes whichever of the
                        // branches below the reply takes.
                        mView.hideDialog();
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            ToastUtils.showShort("提交成功");
                            mView.addDataSuccess(webApiResult.getData().getPushId());
                        } else if (webApiResult.getCode() == 1001 && webApiResult.getData() != null && webApiResult.getData().getNotSetDefault() == 1) {
                            mView.noSetDefault(webApiResult.getMsg());
                        } else {
                            // orderFail is chosen only when the reply carries a customer name, and
                            // it receives the count, customer id and name. A reply whose data is
                            // null or whose name is empty gets only the message, through onFail.
                            if (webApiResult.getData() != null && StringUtil.isNotEmpty(webApiResult.getData().getCsrCustomerName()))
                                mView.orderFail(webApiResult.getMsg(), webApiResult.getData().getCount(), webApiResult.getData().getCsrCustomerId(), webApiResult.getData().getCsrCustomerName());
                            else
                                mView.onFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        // An error raised by the request stream only closes the dialog here; no
                        // view failure callback is made for it.
                        if(PltkPresenter.this.mView!=null) {
                            mView.hideDialog();
                        }
                    }
                }));

    }

    /**
     * Sends the edited order to the sale-order update endpoint. Reply codes are handled as in
     * addSaleOrder, except that on success the ids come from the request rather than from the
     * reply.
     */
    @Override
    public void modifyOrder(AddCustomerSaleOrderDTO addPushInfoDTO) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().
                updatealesorder(BaseHttpBean.create(addPushInfoDTO)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                    @Override
                    public void accept(WebApiResult<OrderIdBean> webApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            ToastUtils.showShort("提交成功");
                            // A preStatus of 1 is routed to addDataSuccess, and any other status
                            // goes to modifySuccess together with that status; for example,
                            // preStatus 2 gives modifySuccess(preOrderId, 2). Both use the
                            // preOrderId that was sent, so the reply data is not read on success.
                            if (addPushInfoDTO.getPreStatus() == 1) {
                                mView.addDataSuccess(addPushInfoDTO.getPreOrderId());
                            } else {
                                mView.modifySuccess(addPushInfoDTO.getPreOrderId(), addPushInfoDTO.getPreStatus());
                            }
                        } else if (webApiResult.getCode() == 1001 && webApiResult.getData() != null && webApiResult.getData().getNotSetDefault() == 1) {
                            mView.noSetDefault(webApiResult.getMsg());
                        } else {
                            if (webApiResult.getData() != null && StringUtil.isNotEmpty(webApiResult.getData().getCsrCustomerName()))
                                mView.orderFail(webApiResult.getMsg(), webApiResult.getData().getCount(), webApiResult.getData().getCsrCustomerId(), webApiResult.getData().getCsrCustomerName());
                            else
                                mView.onFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if(PltkPresenter.this.mView!=null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Loads one page of customers matching the keyword, always with csrCustomerStatus set to "1".
     * pageNum and pageSize are passed through unchanged, so paging limits are whatever the caller
     * and the server accept.
     */
    @Override
    public void getData(String keyword, int pageNum, int pageSize) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().
                getCustomerList(BaseHttpBean.create(PageDTO.create().
                        setPageNum(pageNum).
                        setPageSize(pageSize).
                        setCsrCustomerStatus("1").
                        setKeyWord(keyword))).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SuccessConsumer<WebApiResult<PageInfo<CustomerItem>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<CustomerItem>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        // Code 1000 hands the whole PageInfo, not just its list, to onSuccess; any
                        // other code passes only the message to onFail.
                        if (webApiResult.getCode() == 1000) {
                            mView.onSuccess(webApiResult.getData());
                        } else {
                            mView.onFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // No dialog was shown for this request, so the error consumer has nothing to
                    // close and only defers to its base class.
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                    }
                }));
    }

    /**
     * Queries the clothing page endpoint but uses only the first item of the result. The anonymous
     * consumers capture isFromScan to decide whether a failure should also post a reload event.
     */
    @Override
    public void getGoodsData(ClothingInfoSingleForm clothingsForm, final boolean isFromScan) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().
                getclothinginfopageByQuo(BaseHttpBean.create(clothingsForm)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SuccessConsumer<WebApiResult<PageInfo<ClothingInfoPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<ClothingInfoPageDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            // Null data, a null list and an empty list are all treated as no
                            // match. For example, a page whose list has size 0 shows the fixed
                            // no-goods message and never calls getGoodsDataSuccess.
                            if (webApiResult.getData() != null && webApiResult.getData().getList() != null && webApiResult.getData().getList().size() > 0) {
                                mView.getGoodsDataSuccess(webApiResult.getData().getList().get(0), isFromScan);
                            } else {
                                // For a scanned lookup, a CaptureMoreEvent with reloadByFail set
                                // is posted on the app event bus before the failure is shown. The
                                // same post appears in the non-1000 branch and in the error
                                // consumer, so scan failures of every kind publish it.
                                if (isFromScan)
                                    AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                                mView.onFail("没有相关商品");
                            }
                        } else {
                            if (isFromScan)
                                AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                            mView.onFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (isFromScan)
                            AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                    }
                }));
    }

    /**
     * Sends the whole list of image descriptors in one request. The returned ImgReturnBean list is
     * not passed on, so the view learns only whether the upload succeeded.
     */
    @Override
    public void uploadImg(List<ImagePostDto> imagePostDtoList) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getFileApi().
                uploadFileList(BaseHttpBean.create(imagePostDtoList)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SuccessConsumer<WebApiResult<List<ImgReturnBean>>>() {
                    @Override
                    public void accept(WebApiResult<List<ImgReturnBean>> listWebApiResult) throws Exception {
                        super.accept(listWebApiResult);
                        // Code 1000 is reported to the view as uploadImgSuccess. Any other code
                        // shows the server message and is reported as upLoadFail.
                        if (listWebApiResult.getCode() == 1000) {
                            mView.uploadImgSuccess();
                        } else {
                            ToastUtils.showShort(listWebApiResult.getMsg());
                            mView.upLoadFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // Like the error consumer in getDefaultPay, this one does not call
                    // super.accept. It reports upLoadFail and shows a long fixed toast itself.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.upLoadFail();
                        ToastUtils.showLong("图片上传失败");
                    }
                }));
    }

    /**
     * Deletes the order named by the DTO. The reply is typed as a raw WebApiResult because only
     * its code and message are read.
     */
    @Override
    public void deleteOrder(OnlyOrderIdDto onlyOrderIdDto) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().
                deletesalesorder(BaseHttpBean.create(onlyOrderIdDto)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(webApiResult);
                        // Code 1000 calls deleteSuccess with no order id, so the view has to know
                        // which delete it started; other codes go to deleteFail with the server
                        // message.
                        if (webApiResult.getCode() == 1000) {
                            mView.deleteSuccess();
                        } else {
                            mView.deleteFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if(PltkPresenter.this.mView!=null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Fetches an OssBucketBean through the file api's gettemptoken call and passes it whole to
     * getTokenSuccess. A non-1000 code shows the message and calls getTokenFail; a stream error
     * calls getTokenFail too.
     */
    @Override
    public void getToken() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getFileApi().
                gettemptoken(BaseHttpBean.create()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SuccessConsumer<WebApiResult<OssBucketBean>>() {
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
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if(PltkPresenter.this.mView!=null) {
                            mView.getTokenFail();
                        }
                    }
                }));
    }

    /**
     * Sends the FreshenForm to the price refresh endpoint and passes the returned
     * FreshenClothingPriceDTO list to refreshCsrSuccess. A non-1000 code only shows the message,
     * and an error only reaches the base consumer, so neither gives the view a failure callback.
     */
    @Override
    public void refreshCsrPrice(FreshenForm freshenForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().
                freshenClothingPrice(BaseHttpBean.create(freshenForm)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SuccessConsumer<WebApiResult<List<FreshenClothingPriceDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<FreshenClothingPriceDTO>> listWebApiResult) throws Exception {
                        super.accept(listWebApiResult);
                        if (listWebApiResult.getCode() == 1000) {
                            mView.refreshCsrSuccess(listWebApiResult.getData());
                        } else {
                            ToastUtils.showShort(listWebApiResult.getMsg());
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
     * Only the tempUrl string of the returned ShareBean reaches the view. On any other code the
     * message is shown and getShareSuccess is not called.
     */
    @Override
    public void getShareUrl(OrderIdBean orderIdBean) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().
                getOrderShareToken(BaseHttpBean.create(orderIdBean)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SuccessConsumer<WebApiResult<ShareBean>>() {
                    @Override
                    public void accept(WebApiResult<ShareBean> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getShareSuccess(webApiResult.getData().getTempUrl());
                        } else {
                            ToastUtils.showShort(webApiResult.getMsg());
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
     * Reads a single stock-back record for the order id through the stock-back api's
     * getstockbacksingle and hands the StockBackSingleDTO to getDetail2.
     */
    @Override
    public void getSaleData(OrderIdForm orderIdForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockBackApi().
                getstockbacksingle(BaseHttpBean.create(orderIdForm)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SuccessConsumer<WebApiResult<StockBackSingleDTO>>() {
                    @Override
                    public void accept(WebApiResult<StockBackSingleDTO> resultListWebApiResult) throws Exception {
                        super.accept(resultListWebApiResult);
                        if (resultListWebApiResult.getCode() == 1000) {
                            mView.getDetail2(resultListWebApiResult.getData());
                        } else {
                            // A non-1000 code both shows the message as a toast and passes it to
                            // getDetailFail, while a stream error calls neither.
                            ToastUtils.showShort(resultListWebApiResult.getMsg());
                            mView.getDetailFail(resultListWebApiResult.getMsg());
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
     * Loads the customer types with an empty request body. Only code 1000 reaches the view,
     * through getCusTypeSuccess; other codes are dropped once the dialog closes.
     */
    @Override
    public void getCustomerType() {
        if (mView!=null)
            mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().
                getCustomerType(BaseHttpBean.create()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SuccessConsumer<WebApiResult<List<CustomerTypeBean>>>() {
                    @Override
                    public void accept(WebApiResult<List<CustomerTypeBean>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        // The dialog closes on every reply, whatever its code, before the code is
                        // examined.
                        if(PltkPresenter.this.mView!=null) {
                            mView.hideDialog();
                        }
                        if (webApiResult.getCode() == 1000) {
                            mView.getCusTypeSuccess(webApiResult.getData());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if(PltkPresenter.this.mView!=null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Fetches the image urls of one clothing item through the goods api. A 1000 reply passes the
     * ImageUrlDto list to getImgeListSuccess, and other codes only show the message.
     */
    @Override
    public void getImgList(ClothingIdForm clothingIdForm) {
        if (mView!=null)
            mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().
                getimagebyclothingid(BaseHttpBean.create(clothingIdForm)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                    @Override
                    public void accept(WebApiResult<List<ImageUrlDto>> listWebApiResult) throws Exception {
                        if(PltkPresenter.this.mView!=null) {
                            mView.hideDialog();
                        }
                        super.accept(listWebApiResult);
                        if (listWebApiResult.getCode() == 1000) {
                            mView.getImgeListSuccess(listWebApiResult.getData());
                        } else {
                            ToastUtils.showShort(listWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if(PltkPresenter.this.mView!=null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Takes the same AddCustomerSaleOrderDTO as modifyOrder but sends it to the pre-order api's
     * modifyOfficialPreOrder instead of the sale-order update endpoint.
     */
    @Override
    public void updateOrder(AddCustomerSaleOrderDTO addPushInfoDTO) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPreOrderApi().
                modifyOfficialPreOrder(BaseHttpBean.create(addPushInfoDTO)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                    @Override
                    public void accept(WebApiResult<OrderIdBean> webApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(webApiResult);
                        // There is no 1001 branch here, so a reply with notSetDefault set falls
                        // into the orderFail or onFail choice below. Success reports the
                        // preOrderId from the request to updateOrderSuccess.
                        if (webApiResult.getCode() == 1000) {
                            ToastUtils.showShort("提交成功");
                            mView.updateOrderSuccess(addPushInfoDTO.getPreOrderId());
                        } else {
                            if (webApiResult.getData() != null && StringUtil.isNotEmpty(webApiResult.getData().getCsrCustomerName()))
                                mView.orderFail(webApiResult.getMsg(), webApiResult.getData().getCount(), webApiResult.getData().getCsrCustomerId(), webApiResult.getData().getCsrCustomerName());
                            else
                                mView.onFail(webApiResult.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if(PltkPresenter.this.mView!=null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Asks for the default payment setup of the current shop, reading the shop id from
     * AppHolder.getShopId() at call time instead of taking a parameter. A non-1000 code and a
     * stream error both end in getDefaultPayFail.
     */
    @Override
    public void getDefaultPay() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPayApi().
                getMyDefaultShopPay(BaseHttpBean.create(ShopIdDTO.create().
                        setShopId(AppHolder.getShopId()))).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SuccessConsumer<WebApiResult<ShopPayDefaultListDTO>>() {
                    @Override
                    public void accept(WebApiResult<ShopPayDefaultListDTO> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getDefaultPaySuccess(webApiResult.getData());
                        } else {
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
     * The CustomerItem is never sent to the server. Both consumers capture it and return it
     * unchanged with getReplenishListSuccess or getReplenishListFail, which pairs each reply with
     * the customer it was requested for.
     */
    @Override
    public void getReplenishList(FreshenForm freshenForm, CustomerItem customerItem) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().
                getReplenishList(BaseHttpBean.create(freshenForm)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SuccessConsumer<WebApiResult<List<ClothingReplenishDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<ClothingReplenishDTO>> listWebApiResult) throws Exception {
                        super.accept(listWebApiResult);
                        mView.hideDialog();
                        if (listWebApiResult.getCode() == 1000) {
                            mView.getReplenishListSuccess(listWebApiResult.getData(), customerItem);
                        } else {
                            mView.getReplenishListFail(customerItem);
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        mView.hideDialog();
                        mView.getReplenishListFail(customerItem);
                    }
                }));

    }

    /**
     * Fetches one SaleOrderClothingDTO and returns it with the caller's Sku, which, like
     * customerItem above, is only carried through to getClothingSingleSuccess. A failed scanned
     * lookup posts the same reload CaptureMoreEvent as getGoodsData.
     */
    @Override
    public void getClothingSingle(ClothingInfoSingleForm clothingInfoSingleForm, Sku sku, final boolean isFromScan) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().
                getclothinginfosingle(BaseHttpBean.create(clothingInfoSingleForm)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SuccessConsumer<WebApiResult<SaleOrderClothingDTO>>() {
                    @Override
                    public void accept(WebApiResult<SaleOrderClothingDTO> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        mView.hideDialog();
                        if (webApiResult.getCode() == 1000) {
                            mView.getClothingSingleSuccess(webApiResult.getData(), sku);
                        } else {
                            if (isFromScan)
                                AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                            mView.onFail(webApiResult.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        mView.hideDialog();
                        if (isFromScan)
                            AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                    }
                }));

    }

    /**
     * Loads one page of returned sale orders for the query form. Code 1000 passes the PageInfo to
     * getReturnDataSuccess, other codes only show the message, and an error only closes the
     * dialog.
     */
    @Override
    public void getReturnData(SaleOrderQueryForm saleOrderQueryForm) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().
                getReturnSaleOrderPage(BaseHttpBean.create(saleOrderQueryForm)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SuccessConsumer<WebApiResult<PageInfo<ReturnSaleOrderPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<ReturnSaleOrderPageDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        mView.hideDialog();
                        if (webApiResult.getCode() == 1000) {
                            mView.getReturnDataSuccess(webApiResult.getData());
                        } else {
                            ToastUtils.showShort(webApiResult.getMsg());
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

    @Override
    public void getsaleordersingle(OrderIdForm orderIdForm) {
    }
}
