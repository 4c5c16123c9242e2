/*
 * Sends quotation, sale order, customer, goods, image and payment requests to the server and
 * passes each answer back to the view. Each request method wraps its form with BaseHttpBean.create
 * and runs the call on the io scheduler. It delivers the result on the Android main thread and
 * adds the subscription to the view's main subscription container. Each success consumer calls
 * SuccessConsumer's own accept and then branches on the result code. Code 1000 leads to the view's
 * success callback, while other codes lead to a failure callback, a toast, or both. Many methods
 * wrap the request in showDialog and hideDialog, and the scan-driven lookups also post a
 * CaptureMoreEvent on the app event bus when nothing usable comes back.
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
import link.kuaishou.m.saleorder.AddQuotationInfoDTO;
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

/**
 * The view given to the constructor goes to BasePresenter, and each method reaches it through
 * mView. Every request method calls mView.getMainSubscription() before subscribing, so a view must
 * be attached at call time, even where a later null check exists.
 */
public class QuotationOrderPresenter extends BasePresenter<IQuotationOrderInterface.IPreOrderView> implements IQuotationOrderInterface.IPreOrderPresenter {

    public QuotationOrderPresenter(IQuotationOrderInterface.IPreOrderView view) {
        super(view);
    }



    /**
     * Submits a new quotation. The success consumer closes the dialog before anything else, so it
     * is gone whichever branch runs. The branches are checked in order, and the first match wins.
     * Code 1000 passes the quotation id from the response data to addDataSuccess. Code 1001 with
     * non-null data whose notSetDefault is 1 goes to noSetDefault with the server message.
     * Otherwise, data with a non-empty customer name goes to orderFail. Anything else goes to
     * onFail. For example, code 1001 with notSetDefault 0 and customer name "A" reaches orderFail
     * with the message, count, customer id and "A".
     */
    @Override
    public void addSaleOrder(AddQuotationInfoDTO addSaleOrderDTO) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().addQuotation(BaseHttpBean.create(addSaleOrderDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                    @Override
                    public void accept(WebApiResult<OrderIdBean> webApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(webApiResult);
                        // Because 1000 is tested first, a result with code 1000 never reaches the
                        // data-based branches, even when its data carries a customer name.
                        if (webApiResult.getCode() == 1000) {
                            ToastUtils.showShort("提交成功");
                            mView.addDataSuccess(webApiResult.getData().getQuotationId());
                        } else if (webApiResult.getCode()==1001&&webApiResult.getData()!=null&&webApiResult.getData().getNotSetDefault()==1){
                            //未设置
                            mView.noSetDefault(webApiResult.getMsg());
                        } else if (webApiResult.getData()!=null&&StringUtil.isNotEmpty(webApiResult.getData().getCsrCustomerName())){
                            // orderFail gets the server message plus the count, customer id and
                            // customer name taken from the same response data, so the view can
                            // refer to the customer named in the rejection.
                            mView.orderFail(webApiResult.getMsg(),webApiResult.getData().getCount(),webApiResult.getData().getCsrCustomerId(),webApiResult.getData().getCsrCustomerName());
                        } else {
                            mView.onFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // A thrown error, such as a network or parse failure, runs FailConsumer's own
                    // handling and then only closes the dialog. No onFail or orderFail follows, so
                    // the view learns of the error only through whatever the base consumer does.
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
     * Loads one page of customers whose name or other fields match the keyword, with
     * csrCustomerStatus fixed to "1" on every call. pageNum and pageSize go to the server
     * unchanged, and the whole PageInfo is handed to onSuccess. This method shows no dialog. A
     * thrown error only reaches the base FailConsumer, so the view gets neither onSuccess nor
     * onFail in that case.
     */
    @Override
    public void getData(String shopName, int pageNum, int pageSize) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getCustomerList(BaseHttpBean.create(
                PageDTO.create()
                        .setPageNum(pageNum)
                        .setPageSize(pageSize)
                        .setCsrCustomerStatus("1")
                        .setKeyWord(shopName)
        ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<CustomerItem>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<CustomerItem>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.onSuccess(webApiResult.getData());
                        } else {
                            mView.onFail(webApiResult.getMsg());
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
     * Looks up goods through a paged query but passes only the first item of the returned list to
     * getGoodsDataSuccess, together with isFromScan. When isFromScan is true, every path that
     * yields no item posts a CaptureMoreEvent with reloadByFail set to true. Those paths are an
     * empty or missing list, a code other than 1000, and a thrown error.
     */
    @Override
    public void getGoodsData(ClothingInfoSingleForm clothingInfoSingleForm,boolean isFromScan) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getclothinginfopageByQuo(BaseHttpBean.create(
               clothingInfoSingleForm
        ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ClothingInfoPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<ClothingInfoPageDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            // All three checks are needed before get(0): the data may be null, its
                            // list may be null, or the list may be empty. Any of these counts as
                            // "no goods" and takes the else branch rather than throwing.
                            if (webApiResult.getData() != null && webApiResult.getData().getList() != null && webApiResult.getData().getList().size() > 0) {
                                mView.getGoodsDataSuccess(webApiResult.getData().getList().get(0),isFromScan);
                            } else {
                                if (isFromScan) {
                                    // The event is posted before onFail, so a listener on the bus
                                    // sees the failure flag whether or not the view reacts to
                                    // onFail.
                                    AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                                }
                                // A fixed local message is shown here instead of the server
                                // message, because the server answered with code 1000 and has no
                                // error text to report.
                                mView.onFail("没有相关商品");
                            }
                        } else {
                            if (isFromScan) {
                                AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                            }
                            mView.onFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // On a thrown error the view gets no onFail. Only the scan event is
                        // posted, and only when the lookup came from a scan.
                        if (isFromScan) {
                            AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                        }

                    }
                }));
    }


    /**
     * Uploads all image descriptors in one request. Both a code other than 1000 and a thrown error
     * call upLoadFail, so the view hears of every failure. The first case shows the server
     * message; the second shows a fixed long toast.
     */
    @Override
    public void uploadImg(List<ImagePostDto> imagePostDtos) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getFileApi().uploadFileList(BaseHttpBean.create(imagePostDtos))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImgReturnBean>>>() {
                    @Override
                    public void accept(WebApiResult<List<ImgReturnBean>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        // The success callback runs only for code 1000, and the returned list is
                        // not passed on.
                        if (webApiResult.getCode() == 1000) {
                            mView.uploadImgSuccess();
                        } else {
                            mView.upLoadFail();
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // This FailConsumer does not call super.accept, so the base consumer's
                        // error handling is skipped on this path. upLoadFail and the fixed toast
                        // are the only reaction.
                        mView.upLoadFail();
                        ToastUtils.showLong("图片上传失败");
                    }
                }));
    }

    @Override
    public void getsaleordersingle(OrderIdForm orderIdForm) {

    }

    /**
     * Deletes an order by the id in onlyOrderIdDto, showing the dialog while the request runs.
     * Code 1000 calls deleteSuccess, and any other code calls deleteFail with the server message.
     * A thrown error only closes the dialog, without a deleteFail callback.
     */
    @Override
    public void deleteOrder(OnlyOrderIdDto onlyOrderIdDto) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().deletesalesorder(BaseHttpBean.create(
                onlyOrderIdDto
        ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.deleteSuccess();
                        } else {
                            mView.deleteFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView!=null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Fetches an OssBucketBean from the file API's gettemptoken endpoint and hands it to
     * getTokenSuccess on code 1000. A failing code shows the server message and calls
     * getTokenFail. A thrown error also calls getTokenFail when the view is still attached, so
     * each finished request ends in exactly one of the two callbacks while a view is present.
     */
    @Override
    public void getToken() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getFileApi().gettemptoken(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OssBucketBean>>() {
                    @Override
                    public void accept(WebApiResult<OssBucketBean> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getTokenSuccess(webApiResult.getData());
                        } else {
                            ToastUtils.showShort(webApiResult.getMsg());
                            mView.getTokenFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView!=null) {
                            mView.getTokenFail();
                        }
                    }
                }));
    }

    /**
     * Sends the FreshenForm to freshenClothingPrice and passes the returned price list to
     * refreshCsrSuccess. On any code other than 1000 only a toast is shown, and on a thrown error
     * only the base handling runs. In both cases the view receives no callback.
     */
    @Override
    public void refreshCsrPrice(FreshenForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().freshenClothingPrice(BaseHttpBean.create(form)
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<List<FreshenClothingPriceDTO>>>() {
                            @Override
                            public void accept(WebApiResult<List<FreshenClothingPriceDTO>> webApiResult) throws Exception {
                                super.accept(webApiResult);
                                if (webApiResult.getCode() == 1000) {
                                    mView.refreshCsrSuccess(webApiResult.getData());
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
     * Requests a share token for the given order id. Only the tempUrl field of the returned
     * ShareBean reaches the view. A failing code shows a toast with no view callback.
     */
    @Override
    public void getShareUrl(OrderIdBean orderIdBean) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getOrderShareToken(BaseHttpBean.create(orderIdBean)
        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<ShareBean>>() {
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
     * Loads a single stock-back record from the stock-back API and passes it to getDetail2. A code
     * other than 1000 both toasts the message and passes the same message to getDetailFail. A
     * thrown error gets no view callback.
     */
    @Override
    public void getSaleData(OrderIdForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockBackApi().getstockbacksingle(BaseHttpBean.create(form)
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<StockBackSingleDTO>>() {
                            @Override
                            public void accept(WebApiResult<StockBackSingleDTO> webApiResult) throws Exception {
                                super.accept(webApiResult);
                                if (webApiResult.getCode() == 1000) {
                                    mView.getDetail2(webApiResult.getData());
                                } else {
                                    ToastUtils.showShort(webApiResult.getMsg());
                                    mView.getDetailFail(webApiResult.getMsg());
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
     * Loads the list of customer types. The dialog is closed before the code check, so it closes
     * on every answer. A code other than 1000 produces no callback and no toast, so the dialog
     * closing is the only visible result.
     */
    @Override
    public void getCustomerType() {
        if (mView!=null) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getCustomerType(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CustomerTypeBean>>>() {
                    @Override
                    public void accept(WebApiResult<List<CustomerTypeBean>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (mView!=null) {
                            mView.hideDialog();
                        }
                        if (webApiResult.getCode() == 1000) {
                            mView.getCusTypeSuccess(webApiResult.getData());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView!=null) {
                            mView.hideDialog();
                        }
                    }
                }));

    }

    /**
     * Fetches the image list for one clothing id. Here hideDialog runs before SuccessConsumer's
     * own accept, so the dialog is closed even if that base call does more work first. Code 1000
     * passes the list to getImgeListSuccess; other codes only toast.
     */
    @Override
    public void getImgList(ClothingIdForm form) {
        if (mView!=null) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getimagebyclothingid(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                    @Override
                    public void accept(WebApiResult<List<ImageUrlDto>> webApiResult) throws Exception {
                        if (mView!=null) {
                            mView.hideDialog();
                        }
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getImgeListSuccess(webApiResult.getData());
                        } else {
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView!=null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Updates an existing sale order, using the same error branches as addSaleOrder. The success
     * branch differs: it takes the pre-order id and preStatus from the request DTO, not from the
     * response data. For preStatus 1 it calls addDataSuccess with the pre-order id. For any other
     * status it calls modifySuccess with the id and status; for example, status 2 and id 55 give
     * modifySuccess(55, 2).
     */
    @Override
    public void modifyOrder(AddCustomerSaleOrderDTO addCustomerSaleOrderDTO) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().updatealesorder(BaseHttpBean.create(addCustomerSaleOrderDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                    @Override
                    public void accept(WebApiResult<OrderIdBean> webApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            ToastUtils.showShort("提交成功");
                            // addCustomerSaleOrderDTO is captured by the consumer, so changing its
                            // fields before the response arrives changes which success callback
                            // fires and which id it reports.
                            if (addCustomerSaleOrderDTO.getPreStatus() == 1) {
                                mView.addDataSuccess(addCustomerSaleOrderDTO.getPreOrderId());
                            } else {
                                mView.modifySuccess(addCustomerSaleOrderDTO.getPreOrderId(),addCustomerSaleOrderDTO.getPreStatus());
                            }
                        } else if (webApiResult.getCode()==1001&&webApiResult.getData()!=null&&webApiResult.getData().getNotSetDefault()==1){
                            //未设置
                            mView.noSetDefault(webApiResult.getMsg());
                        } else if (webApiResult.getData()!=null&&StringUtil.isNotEmpty(webApiResult.getData().getCsrCustomerName())){
                            mView.orderFail(webApiResult.getMsg(),webApiResult.getData().getCount(),webApiResult.getData().getCsrCustomerId(),webApiResult.getData().getCsrCustomerName());
                        } else {
                            mView.onFail(webApiResult.getMsg());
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
     * Reads the shop id from AppHolder at call time and asks for that shop's default payment
     * settings. Code 1000 passes them to getDefaultPaySuccess. Both another code and a thrown
     * error call getDefaultPayFail. The error consumer skips super.accept, so the base error
     * handling does not run here.
     */
    @Override
    public void getDefaultPay() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPayApi().getMyDefaultShopPay(BaseHttpBean.create(ShopIdDTO.create().setShopId(AppHolder.getShopId())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ShopPayDefaultListDTO>>() {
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
     * Only the form is sent to the server. customerItem is captured by the consumers and handed
     * back with every outcome, so the view can match the replenish list, or its failure, to the
     * customer that asked for it. The dialog is closed on every path, and both a code other than
     * 1000 and a thrown error call getReplenishListFail.
     */
    @Override
    public void getReplenishList(FreshenForm form, CustomerItem customerItem) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getReplenishList(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ClothingReplenishDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<ClothingReplenishDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        mView.hideDialog();
                        if (webApiResult.getCode() == 1000) {
                            mView.getReplenishListSuccess(webApiResult.getData(), customerItem);
                        } else {
                            mView.getReplenishListFail(customerItem);
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.hideDialog();
                        mView.getReplenishListFail(customerItem);
                    }
                }));
    }




    /**
     * Modifies an official pre-order through the pre-order API and reports success with the
     * pre-order id from the request DTO. Unlike addSaleOrder and modifyOrder, this method has no
     * code 1001 not-set-default branch. A failing answer goes to orderFail when its data names a
     * customer and to onFail otherwise.
     */
    @Override
    public void updateOrder(AddCustomerSaleOrderDTO addCustomerSaleOrderDTO) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPreOrderApi().modifyOfficialPreOrder(BaseHttpBean.create(addCustomerSaleOrderDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                    @Override
                    public void accept(WebApiResult<OrderIdBean> webApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            ToastUtils.showShort("提交成功");
                            mView.updateOrderSuccess(addCustomerSaleOrderDTO.getPreOrderId());
                        } else if (webApiResult.getData()!=null&&StringUtil.isNotEmpty(webApiResult.getData().getCsrCustomerName())){
                            mView.orderFail(webApiResult.getMsg(),webApiResult.getData().getCount(),webApiResult.getData().getCsrCustomerId(),webApiResult.getData().getCsrCustomerName());
                        } else {
                            mView.onFail(webApiResult.getMsg());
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
     * Fetches one clothing item's order details. The sku is not sent; it is captured and returned
     * with the result through getClothingSingleSuccess so the view can pair them. When isFromScan
     * is true, both a code other than 1000 and a thrown error post the CaptureMoreEvent with
     * reloadByFail. onFail is called only in the first case.
     */
    @Override
    public void getClothingSingle(ClothingInfoSingleForm form, Sku sku, boolean isFromScan) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getclothinginfosingle(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<SaleOrderClothingDTO>>() {
                    @Override
                    public void accept(WebApiResult<SaleOrderClothingDTO> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        mView.hideDialog();
                        if (webApiResult.getCode() == 1000) {
                            mView.getClothingSingleSuccess(webApiResult.getData(), sku);
                        } else {
                            if (isFromScan) {
                                AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                            }
                            mView.onFail(webApiResult.getMsg());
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
     * Loads one page of return sale orders for the query form, with the dialog shown until an
     * answer or error arrives. Code 1000 passes the PageInfo to getReturnDataSuccess. Another code
     * only toasts the message, and a thrown error only closes the dialog, so the view gets no
     * failure callback on either path.
     */
    @Override
    public void getReturnData(SaleOrderQueryForm form) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getReturnSaleOrderPage(BaseHttpBean.create(form)
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ReturnSaleOrderPageDTO>>>() {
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
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                mView.hideDialog();
                            }
                        }));
    }

}
