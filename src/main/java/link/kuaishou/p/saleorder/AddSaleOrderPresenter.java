/*
 * Drives a sale-order editing screen by turning view actions into backend calls and sending each
 * reply back to the view. Every method wraps its form with BaseHttpBean.create and calls an API
 * taken from the RetrofitHelper singleton. The request runs on the IO scheduler, its result is
 * delivered on the Android main thread, and the subscription is added to the view's main
 * subscription container. A result code of 1000 counts as success and goes to a view callback;
 * other codes go to failure callbacks or a short toast. The only shared state is the view held by
 * BasePresenter, which also supplies the app order number written onto new orders.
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
import link.kuaishou.m.saleorder.AllowNumBean;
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
import link.kuaishou.m.saleorder.ReturnSaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.ShareBean;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.m.saleorder.TobeSaleOrderDetailDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.AppHolder;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.StringUtil;
import link.libcore.util.SuccessConsumer;

/**
 * Implements the presenter contract of IAddSaleOrderInterface. Most methods call mView before any
 * null check, so they expect a view to be attached when they are invoked.
 */
public class AddSaleOrderPresenter extends BasePresenter<IAddSaleOrderInterface.IAddSaleOrderView> implements IAddSaleOrderInterface.IAddSaleOrderPresenter {

    /**
     * Hands the view to BasePresenter, which exposes it as mView to every request callback below.
     */
    public AddSaleOrderPresenter(IAddSaleOrderInterface.IAddSaleOrderView view) {
        super(view);
    }


    /**
     * Submits a new sale order. The view's app order number is written onto the DTO before
     * sending, and a 1000 reply triggers setAppOrderNo on the view. The outcome is then dispatched
     * by the order's saleStatus and the reply code. The progress dialog is shown before the
     * request and hidden on both the success and the error path.
     */
    @Override
    public void addSaleOrder(AddCustomerSaleOrderDTO addCustomerSaleOrderDTO) {
        mView.showDialog();
        // The DTO is changed in place, so the caller's object still holds this app order number
        // after the call returns.
        addCustomerSaleOrderDTO.setAppOrderNo(mView.getAppOrderNo());
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi()
                .addsaleorder(BaseHttpBean.create(addCustomerSaleOrderDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                    @Override
                    public void accept(WebApiResult<OrderIdBean> result) throws Exception {
                        mView.hideDialog();
                        super.accept(result);
                        // Reply codes split three ways: 1000 is success; 1001 means either no
                        // default account or a customer-specific failure; any other code reuses
                        // the customer-specific or plain failure handling. Example: code 1001 with
                        // data.notSetDefault == 1 goes to noSetDefault; code 1001 with a non-empty
                        // csrCustomerName goes to orderFail; code 500 with null data goes to
                        // onFail.
                        if (result.getCode() == 1000) {
                            ToastUtils.showShort("提交成功");
                            // setAppOrderNo runs only after a successful reply. A failed
                            // submission does not trigger it, and a retry sends whatever
                            // getAppOrderNo returns at that time.
                            mView.setAppOrderNo();
                            // saleStatus 2 or 0 goes to modifySuccess with the new order id and
                            // that status; any other status, such as 1, goes to addDataSuccess.
                            // The status is read from the request DTO, not from the reply.
                            if (addCustomerSaleOrderDTO.getSaleStatus() == 2 || addCustomerSaleOrderDTO.getSaleStatus() == 0) {
                                //更新或者暂存
                                mView.modifySuccess(result.getData().getOrderId(), addCustomerSaleOrderDTO.getSaleStatus());
                            } else {
                                if (addCustomerSaleOrderDTO.isNew()) {
                                    mView.addDataSuccess(result.getData().getOrderId());
                                } else {
                                    mView.addDataSuccess(result.getData().getOrderId());
                                }

                            }
                        }else if(result.getCode() == 1001){
                            //没设置默认账户
                            if(result.getData() != null && result.getData().getNotSetDefault() == 1){
                                // Reached only when the reply has data and its notSetDefault flag
                                // equals 1. A null data object falls through to the customer check
                                // below.
                                mView.noSetDefault(result.getMsg());
                            }else {
                                // orderFail is chosen only when data is present and
                                // csrCustomerName is non-empty. It receives the server message
                                // plus the count, customer id and customer name from the reply.
                                if (result.getData() != null && StringUtil.isNotEmpty(result.getData().getCsrCustomerName())) {
                                    mView.orderFail(result.getMsg(), result.getData().getCount(), result.getData().getCsrCustomerId(), result.getData().getCsrCustomerName());
                                } else {
                                    mView.onFail(result.getMsg());
                                }
                            }

                        } else {
                            // Applies the same customer-name test as the 1001 branch to every
                            // other non-success code.
                            if (result.getData() != null && StringUtil.isNotEmpty(result.getData().getCsrCustomerName())) {
                                mView.orderFail(result.getMsg(), result.getData().getCount(), result.getData().getCsrCustomerId(), result.getData().getCsrCustomerName());
                            } else {
                                mView.onFail(result.getMsg());
                            }
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        // The error path only clears the dialog. No failure callback reaches the
                        // view from here.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Submits a pre-sale order through addPreSaleOrder, with the same dialog and reply handling as
     * addSaleOrder. It neither reads nor resets the app order number, so the DTO is sent exactly
     * as the caller built it.
     */
    @Override
    public void addPreSaleOrder(AddCustomerSaleOrderDTO addCustomerSaleOrderDTO) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi()
                .addPreSaleOrder(BaseHttpBean.create(addCustomerSaleOrderDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                    @Override
                    public void accept(WebApiResult<OrderIdBean> result) throws Exception {
                        mView.hideDialog();
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            ToastUtils.showShort("提交成功");
                            // Uses the same status routing as addSaleOrder: 2 or 0 go to
                            // modifySuccess, anything else goes to addDataSuccess, and both use
                            // the order id returned by the server.
                            if (addCustomerSaleOrderDTO.getSaleStatus() == 2 || addCustomerSaleOrderDTO.getSaleStatus() == 0) {
                                //更新或者暂存
                                mView.modifySuccess(result.getData().getOrderId(), addCustomerSaleOrderDTO.getSaleStatus());
                            } else {
                                if (addCustomerSaleOrderDTO.isNew()) {
                                    mView.addDataSuccess(result.getData().getOrderId());
                                } else {
                                    mView.addDataSuccess(result.getData().getOrderId());
                                }
                            }
                        } else if(result.getCode() == 1001){
                            //没设置默认账户
                            if(result.getData() != null && result.getData().getNotSetDefault() == 1){
                                // As in addSaleOrder, reached only for code 1001 with data present
                                // and notSetDefault equal to 1.
                                mView.noSetDefault(result.getMsg());
                            }else {
                                if (result.getData() != null && StringUtil.isNotEmpty(result.getData().getCsrCustomerName())) {
                                    mView.orderFail(result.getMsg(), result.getData().getCount(), result.getData().getCsrCustomerId(), result.getData().getCsrCustomerName());
                                } else {
                                    mView.onFail(result.getMsg());
                                }
                            }
                        } else{
                            // Any code other than 1000 and 1001 ends here. orderFail is chosen
                            // when the reply names a customer, onFail otherwise.
                            if (result.getData() != null && StringUtil.isNotEmpty(result.getData().getCsrCustomerName())) {
                                mView.orderFail(result.getMsg(), result.getData().getCount(), result.getData().getCsrCustomerId(), result.getData().getCsrCustomerName());
                            } else {
                                mView.onFail(result.getMsg());
                            }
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
     * Updates an existing order through updatealesorder. Unlike the add methods, the order id
     * passed to the view comes from the request DTO rather than the reply, so the DTO must already
     * carry the id being edited.
     */
    @Override
    public void modifyOrder(AddCustomerSaleOrderDTO addCustomerSaleOrderDTO) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi()
                .updatealesorder(BaseHttpBean.create(addCustomerSaleOrderDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                    @Override
                    public void accept(WebApiResult<OrderIdBean> result) throws Exception {
                        mView.hideDialog();
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            ToastUtils.showShort("提交成功");
                            // The routing differs from the add methods: saleStatus 1 goes to
                            // addDataSuccess, and every other status goes to modifySuccess with
                            // that status. Example: status 2 calls modifySuccess(orderId, 2);
                            // status 1 calls addDataSuccess(orderId).
                            if (addCustomerSaleOrderDTO.getSaleStatus() == 1) {
                                mView.addDataSuccess(addCustomerSaleOrderDTO.getOrderId());
                            } else {
                                mView.modifySuccess(addCustomerSaleOrderDTO.getOrderId(), addCustomerSaleOrderDTO.getSaleStatus());
                            }
                        }
                        else if(result.getCode() == 1001){
                            //没设置默认账户
                            if(result.getData() != null && result.getData().getNotSetDefault() == 1){
                                // Same 1001 handling as the add methods: noSetDefault when
                                // notSetDefault is 1, otherwise the customer-name check.
                                mView.noSetDefault(result.getMsg());
                            }else {
                                if (result.getData() != null && StringUtil.isNotEmpty(result.getData().getCsrCustomerName())) {
                                    mView.orderFail(result.getMsg(), result.getData().getCount(), result.getData().getCsrCustomerId(), result.getData().getCsrCustomerName());
                                } else {
                                    mView.onFail(result.getMsg());
                                }
                            }
                        }  else{
                            if (result.getData() != null && StringUtil.isNotEmpty(result.getData().getCsrCustomerName())) {
                                mView.orderFail(result.getMsg(), result.getData().getCount(), result.getData().getCsrCustomerId(), result.getData().getCsrCustomerName());
                            } else {
                                mView.onFail(result.getMsg());
                            }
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
     * Loads one page of customers matching keyword, using the given page number and size. The
     * csrCustomerStatus filter is fixed to "1", so customers with any other status never appear.
     * No dialog is shown, and a thrown error produces no view callback.
     */
    @Override
    public void getData(String keyword, int pageNum, int pageSize) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .getCustomerList(BaseHttpBean.create(PageDTO.create().setPageNum(pageNum)
                        .setPageSize(pageSize).setCsrCustomerStatus("1").setKeyWord(keyword)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<CustomerItem>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<CustomerItem>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            // The view receives the full PageInfo rather than just the item list.
                            mView.onSuccess(result.getData());
                        } else {
                            mView.onFail(result.getMsg());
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
     * Looks up one clothing item without showing a dialog. When isFromScan is true, any failure
     * publishes a CaptureMoreEvent with reloadByFail set on the app event bus. That covers both a
     * non-1000 reply and a thrown error.
     */
    @Override
    public void getGoodsData(ClothingInfoSingleForm form, boolean isFromScan) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi()
                .getclothinginfosingle(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<SaleOrderClothingDTO>>() {
                    @Override
                    public void accept(WebApiResult<SaleOrderClothingDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            // The fixed flags true and false are passed on every success; only
                            // isFromScan depends on the caller.
                            mView.getGoodsDataSuccess(result.getData(), true, false, isFromScan);
                        } else {
                            if (isFromScan) {
                                // The event fires only when the caller passed isFromScan as true.
                                // It is published before onFail runs.
                                AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                            }
                            mView.onFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        // The error path signals the scan failure but does not call onFail, so the
                        // view gets no message here.
                        if (isFromScan) {
                            AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                        }
                    }
                }));
    }

    /**
     * Uploads a batch of image records in one request. The returned image list is not used; only
     * the reply code decides between uploadImgSuccess and upLoadFail.
     */
    @Override
    public void uploadImg(List<ImagePostDto> list) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getFileApi()
                .uploadFileList(BaseHttpBean.create(list))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImgReturnBean>>>() {
                    @Override
                    public void accept(WebApiResult<List<ImgReturnBean>> listWebApiResult) throws Exception {
                        super.accept(listWebApiResult);
                        if (listWebApiResult.getCode() == 1000) {
                            mView.uploadImgSuccess();
                        } else {
                            mView.upLoadFail();
                            ToastUtils.showLong("图片上传失败");
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // This handler does not call the FailConsumer base accept. It reports the
                    // failure to the view and shows the same long toast as a non-1000 reply, so
                    // both kinds of failure look the same to the user.
                    @Override
                    public void accept(Throwable e) throws Exception {
                        mView.upLoadFail();
                        ToastUtils.showLong("图片上传失败");
                    }
                }));
    }

    /**
     * Fetches the detail of a single sale order. A non-1000 reply shows the server message as a
     * toast and also passes it to getDetailFail.
     */
    @Override
    public void getsaleordersingle(OrderIdForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi()
                .getsaleordersinglebill(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<SaleOrderDetailDTO>>() {
                    @Override
                    public void accept(WebApiResult<SaleOrderDetailDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getDetailSuccess(result.getData());
                        }else{
                            ToastUtils.showShort(result.getMsg());
                            mView.getDetailFail(result.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        // Throwable.getMessage can return null, so getDetailFail may receive null
                        // on this path.
                        mView.getDetailFail(e.getMessage());

                    }
                }));
    }

    /**
     * Deletes an order while a dialog is shown. When the code is not 1000, deleteFail receives the
     * server message.
     */
    @Override
    public void deleteOrder(OnlyOrderIdDto dto) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi()
                .deletesalesorder(BaseHttpBean.create(dto))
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
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null){
                            mView.hideDialog();
                        }

                    }
                }));
    }

    /**
     * Requests a temporary token from the file API. Both failure paths end in getTokenFail, but
     * only a non-1000 reply also shows the server message.
     */
    @Override
    public void getToken() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getFileApi()
                .gettemptoken(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OssBucketBean>>() {
                    @Override
                    public void accept(WebApiResult<OssBucketBean> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getTokenSuccess(result.getData());
                        }else{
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
     * Re-fetches clothing prices for form. It first checks the view, its subscription container
     * and the form, and does nothing if any of them is null; the caller gets no callback in that
     * case.
     */
    @Override
    public void refreshCsrPrice(FreshenForm form) {
        if(mView != null && mView.getMainSubscription() != null && form != null){
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi()
                    .freshenClothingPrice(BaseHttpBean.create(form))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<List<FreshenClothingPriceDTO>>>() {
                        @Override
                        public void accept(WebApiResult<List<FreshenClothingPriceDTO>> result) throws Exception {
                            super.accept(result);
                            if (result.getCode() == 1000) {
                                mView.refreshCsrSuccess(result.getData());
                            }else{
                                // A non-1000 reply only shows a toast; refreshCsrSuccess is not
                                // called.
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
    }

    /**
     * Requests a share token for the order in bean and forwards only the temporary URL from the
     * reply. A non-1000 reply shows a toast, and a thrown error reaches the view through no
     * callback.
     */
    @Override
    public void getShareUrl(OrderIdBean bean) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi()
                .getOrderShareToken(BaseHttpBean.create(bean))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ShareBean>>() {
                    @Override
                    public void accept(WebApiResult<ShareBean> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getShareSuccess(result.getData().getTempUrl());
                        }else{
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
     * Queries the stock-back API for a single stock-back record and delivers it through
     * getDetail2. A non-1000 reply shows a toast and reuses getDetailFail.
     */
    @Override
    public void getSaleData(OrderIdForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockBackApi()
                .getstockbacksingle(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StockBackSingleDTO>>() {
                    @Override
                    public void accept(WebApiResult<StockBackSingleDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getDetail2(result.getData());
                        }else{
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
     * Loads the customer types with a dialog. Only a 1000 reply reaches the view, through
     * getCusTypeSuccess; other codes just close the dialog.
     */
    @Override
    public void getCustomerType() {
        if(mView != null){
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .getCustomerType(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CustomerTypeBean>>>() {
                    @Override
                    public void accept(WebApiResult<List<CustomerTypeBean>> result) throws Exception {
                        super.accept(result);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        // A non-1000 reply gives no toast and no failure callback.
                        if (result.getCode() == 1000) {
                            mView.getCusTypeSuccess(result.getData());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null){
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Fetches the image URLs for a clothing id from the goods API while a dialog is shown. A
     * non-1000 reply shows the server message as a toast.
     */
    @Override
    public void getImgList(ClothingIdForm form) {
        if(mView != null){
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi()
                .getimagebyclothingid(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                    @Override
                    public void accept(WebApiResult<List<ImageUrlDto>> listWebApiResult) throws Exception {
                        // The dialog is closed before the base consumer sees the result.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        super.accept(listWebApiResult);
                        if (listWebApiResult.getCode() == 1000) {
                            mView.getImgeListSuccess(listWebApiResult.getData());
                        }else{
                            ToastUtils.showShort(listWebApiResult.getMsg());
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
     * Saves changes to an official sale order through updateofficialsaleorder. There is no 1001
     * branch: every non-1000 reply goes to orderFail when it names a customer, otherwise to
     * onFail. On success, updateOrderSuccess receives the order id from the request DTO.
     */
    @Override
    public void updateOrder(AddCustomerSaleOrderDTO addCustomerSaleOrderDTO) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi()
                .updateofficialsaleorder(BaseHttpBean.create(addCustomerSaleOrderDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                    @Override
                    public void accept(WebApiResult<OrderIdBean> result) throws Exception {
                        mView.hideDialog();
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            ToastUtils.showShort("提交成功");
                            mView.updateOrderSuccess(addCustomerSaleOrderDTO.getOrderId());
                        } else {
                            if (result.getData() != null && StringUtil.isNotEmpty(result.getData().getCsrCustomerName())) {
                                mView.orderFail(result.getMsg(), result.getData().getCount(), result.getData().getCsrCustomerId(), result.getData().getCsrCustomerName());
                            } else {
                                mView.onFail(result.getMsg());
                            }
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null){
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Fetches the default shop payment settings for the shop id from AppHolder. A non-1000 reply
     * and a thrown error both call getDefaultPayFail. The error path skips the FailConsumer base
     * accept.
     */
    @Override
    public void getDefaultPay() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPayApi()
                .getMyDefaultShopPay(BaseHttpBean.create(ShopIdDTO.create().setShopId(AppHolder.getShopId())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ShopPayDefaultListDTO>>() {
                    @Override
                    public void accept(WebApiResult<ShopPayDefaultListDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getDefaultPaySuccess(result.getData());
                        } else {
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
     * Fetches replenishment lines for form. customerItem is passed back to the view on both
     * success and failure, so the view learns which customer the result belongs to without storing
     * it.
     */
    @Override
    public void getReplenishList(FreshenForm form, CustomerItem customerItem) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi()
                .getReplenishList(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ClothingReplenishDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<ClothingReplenishDTO>> result) throws Exception {
                        super.accept(result);
                        // The dialog is closed after the base consumer runs, the reverse of the
                        // order in the submit methods.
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
                        mView.getReplenishListFail(customerItem);
                    }
                }));
    }

    /**
     * Uses the same clothing lookup endpoint as getGoodsData, but shows a progress dialog. The
     * caller's sku is returned together with the data, so the view can match the result to the sku
     * it asked about. Scan failures publish the same reload event.
     */
    @Override
    public void getClothingSingle(ClothingInfoSingleForm form, Sku sku, boolean isFromScan) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi()
                .getclothinginfosingle(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<SaleOrderClothingDTO>>() {
                    @Override
                    public void accept(WebApiResult<SaleOrderClothingDTO> result) throws Exception {
                        super.accept(result);
                        // The dialog is hidden before branching, so it closes on every reply code.
                        mView.hideDialog();
                        if (result.getCode() == 1000) {
                            mView.getClothingSingleSuccess(result.getData(), sku);
                        } else {
                            if (isFromScan) {
                                AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                            }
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
     * Loads one page of return sale orders for the query form while a dialog is shown. A non-1000
     * reply only shows a toast.
     */
    @Override
    public void getReturnData(SaleOrderQueryForm form) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi()
                .getReturnSaleOrderPage(BaseHttpBean.create(form))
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
     * Loads the detail of the order in form through getTobeSaleOrderDetail while a dialog is
     * shown. A non-1000 reply only shows a toast, and the view gets no failure callback.
     */
    @Override
    public void getTobeSaleOrderDetail(OrderIdForm form) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi()
                .getTobeSaleOrderDetail(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<TobeSaleOrderDetailDTO>>() {
                    @Override
                    public void accept(WebApiResult<TobeSaleOrderDetailDTO> result) throws Exception {
                        super.accept(result);
                        mView.hideDialog();
                        if (result.getCode() == 1000) {
                            mView.getTobeSaleOrderDetailSuccess(result.getData());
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
     * Calls updatePrintNumAft for form without a dialog. Neither the reply nor an error is passed
     * to the view.
     */
    @Override
    public void updatePrintNumByFinish(OrderIdForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi()
                .updatePrintNumAft(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<AllowNumBean>>() {
                    @Override
                    public void accept(WebApiResult<AllowNumBean> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {

                        } else {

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
     * Asks the server to update the print count and calls updatePrintNumSuccess only when the
     * reply permits it. check is passed through to that callback unchanged.
     */
    @Override
    public void updatePrintNum(OrderIdForm form, boolean check) {
        if(mView != null){
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi()
                .updatePrintNum(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<AllowNumBean>>() {
                    @Override
                    public void accept(WebApiResult<AllowNumBean> result) throws Exception {
                        mView.hideDialog();
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            // Example: code 1000 with allowPrint 0 shows the server message and
                            // stops. allowPrint 1, or a null data object, calls
                            // updatePrintNumSuccess(check). Any code other than 1000 only shows a
                            // toast.
                            if(result.getData() != null){
                                if(result.getData().getAllowPrint() == 0){
                                    ToastUtils.showShort(result.getMsg());
                                }else{
                                    mView.updatePrintNumSuccess(check);
                                }
                            }else {
                                mView.updatePrintNumSuccess(check);
                            }
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if(mView != null){
                            mView.hideDialog();
                        }
                    }
                }));

    }

}
