/*
 * Sends stock, goods, department and shop requests to the server for an ITbView and reports each
 * answer back through that view's callbacks. Every method follows the same path: it wraps the form
 * in BaseHttpBean.create, runs the call on the io scheduler, delivers the result on the Android
 * main thread, and adds the subscription to the view's CompositeDisposable so it is disposed along
 * with the view's other work. A result code of 1000 selects the success callback, and most other
 * codes show the server message as a short toast. Most methods open the view's progress dialog
 * first and close it in both the result handler and the error handler.
 */
package link.kuaishou.p.mine.dept;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockFrom;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.mine.stock.AddAllotDTO;
import link.kuaishou.m.mine.stock.AllotStockSingleDTO;
import link.kuaishou.m.mine.stock.DeptIdForm;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.OrderPermissionDept;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.AppHolder;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

/**
 * The methods are independent of one another: none waits on, replaces or cancels an earlier
 * request, so two calls made close together run side by side and answer in whichever order the
 * server replies.
 */
public class TbPresenter extends BasePresenter<TbInterface.ITbView> implements TbInterface.ITbPresenter {

    public TbPresenter(TbInterface.ITbView iView) {
        super(iView);
    }

    /**
     * Looks a garment up by the scan code, department and shop in data rather than by a clothing
     * id, and shows no progress dialog. fromNet and isFromScan are captured by both handlers and
     * handed back unchanged.
     */
    @Override
    public void getGoodsData(ClothingInfoPageDTO data,boolean fromNet,boolean isFromScan) {
        mView.getMainSubscription()
                .add(RetrofitHelper.getInstance().getStockInApi().getclothinginfosingle( BaseHttpBean.create(ClothingInfoSingleForm.create()
                .setClothingId("")
                .setScanCode(data.getScanCode())
                .setDeptId(data.getDeptId())
                .setShopId(data.getShopId()))
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<SaleOrderClothingDTO>>() {
                            @Override
                            public void accept(WebApiResult<SaleOrderClothingDTO> t) throws Exception {
                                super.accept(t);
                                // Only code 1000 counts as success, and its payload goes straight
                                // to the view together with the caller's two flags.
                                if (t.getCode() == 1000) {
                                    mView.getGoodsDataSuccess(t.getData(),fromNet,isFromScan);
                                } else {
                                    ToastUtils.showShort(t.getMsg());
                                    // For a scan, a CaptureMoreEvent with reloadByFail set is
                                    // posted on the app event bus so that scan listeners learn the
                                    // lookup failed; onFail then receives the same server message.
                                    if(isFromScan){
                                        AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                                    }
                                    mView.onFail(t.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                // Errors raised by the call itself land here. onFail receives the
                                // throwable's message, which may be null, and the scan event is
                                // posted just as in the server-error branch.
                                if (mView != null) {
                                    mView.onFail(throwable.getMessage());
                                    if(isFromScan){
                                        AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                                    }
                                }
                            }
                        }));
    }

    /**
     * Creates an order from data while the dialog is shown. On code 1000 the server message is
     * toasted and the allotId from the returned OrderIdBean goes to onSuccess. Other codes only
     * toast, and a thrown error only closes the dialog without telling the view.
     */
    @Override
    public void addOrder(AddAllotDTO data) {
        mView.showDialog();
        mView.getMainSubscription()
                .add(RetrofitHelper.getInstance().getStockInApi().addAllot( BaseHttpBean.create(data))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                            @Override
                            public void accept(WebApiResult<OrderIdBean> t) throws Exception {
                                // The dialog closes before the base consumer sees the result, so
                                // it closes on every server answer whatever the code.
                                mView.hideDialog();
                                super.accept(t);
                                if (t.getCode() == 1000) {
                                    ToastUtils.showShort(t.getMsg());
                                    // Relies on a code-1000 answer always carrying an OrderIdBean
                                    // body to read the id from.
                                    mView.onSuccess(t.getData().getAllotId());
                                } else {
                                    ToastUtils.showShort(t.getMsg());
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
     * Same flow as addOrder, but against the modify endpoint. The returned allotId goes to
     * modifySuccess instead of onSuccess, which lets the view tell an edit from a creation.
     * Non-1000 codes only toast, and a thrown error only closes the dialog.
     */
    @Override
    public void modifyOrder(AddAllotDTO data) {
        mView.showDialog();
        mView.getMainSubscription()
                .add(RetrofitHelper.getInstance().getStockInApi().modifyAllot( BaseHttpBean.create(data))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                            @Override
                            public void accept(WebApiResult<OrderIdBean> t) throws Exception {
                                mView.hideDialog();
                                super.accept(t);
                                if (t.getCode() == 1000) {
                                    ToastUtils.showShort(t.getMsg());
                                    mView.modifySuccess(t.getData().getAllotId());
                                } else {
                                    ToastUtils.showShort(t.getMsg());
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
     * Fetches the image list for the clothing in data through the goods API rather than the
     * stock-in API. Code 1000 hands the list to getImgeListSuccess; other codes only toast, and a
     * thrown error only closes the dialog.
     */
    @Override
    public void getImgList(ClothingIdForm data) {
        if(mView!=null){
            mView.showDialog();
        }
        mView.getMainSubscription()
                .add(RetrofitHelper.getInstance().getGoodsApi().getimagebyclothingid(BaseHttpBean.create(data) )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                            @Override
                            public void accept(WebApiResult<List<ImageUrlDto>> t) throws Exception {
                                // Closes the dialog before the base consumer runs, so it closes
                                // whatever code the server returns.
                                if(mView!=null){
                                    mView.hideDialog();
                                }
                                super.accept(t);
                                if (t.getCode() == 1000) {
                                    mView.getImgeListSuccess(t.getData());
                                } else {
                                    ToastUtils.showShort(t.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                if(mView!=null){
                                    mView.hideDialog();
                                }
                            }
                        }));
    }

    /**
     * Fetches the departments allowed by the permission request in data. isFirst and isCurrent are
     * captured and echoed unchanged to getDeptDataSuccess, so the view knows which of its calls
     * produced the list.
     */
    @Override
    public void getDeptData(OrderPermissionDept data, boolean isFirst, boolean isCurrent) {
        mView.showDialog();
        mView.getMainSubscription()
                .add(RetrofitHelper.getInstance().getCustomerApi().getPermissionDept( BaseHttpBean.create(data))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<List<CustomerDeptDTO>>>() {
                            @Override
                            public void accept(WebApiResult<List<CustomerDeptDTO>> t) throws Exception {
                                super.accept(t);
                                // The dialog closes after the base consumer runs and before the
                                // code is checked, so every server answer closes it.
                                mView.hideDialog();
                                if (t.getCode() == 1000) {
                                    mView.getDeptDataSuccess(t.getData(),isFirst,isCurrent);
                                } else if(t.getCode()!=1010){
                                    ToastUtils.showShort(t.getMsg());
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
     * Fetches the stock list described by from. Codes are handled as in getDeptData: 1000 sends
     * the list to refreshStockSuccess, 1010 is silent, and anything else toasts. A thrown error
     * only closes the dialog.
     */
    @Override
    public void refreshStock(DeptClothingSkuStockFrom from) {
        mView.showDialog();
        mView.getMainSubscription()
                .add(RetrofitHelper.getInstance().getCustomerApi().getDeptClothingSkuStock( BaseHttpBean.create(from))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<List<DeptClothingSkuStockDTO>>>() {
                            @Override
                            public void accept(WebApiResult<List<DeptClothingSkuStockDTO>> t) throws Exception {
                                super.accept(t);
                                mView.hideDialog();
                                if (t.getCode() == 1000) {
                                    mView.refreshStockSuccess(t.getData());
                                } else if(t.getCode()!=1010){
                                    ToastUtils.showShort(t.getMsg());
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
     * Loads a single order by the id in data. Unlike most methods here, a non-1000 code is not
     * toasted but passed to getStockOtDetailFail, so the view decides how to show it. A thrown
     * error only closes the dialog and calls neither callback.
     */
    @Override
    public void getStockOtDetail(OrderIdForm data) {
        mView.showDialog();
        mView.getMainSubscription()
                .add(RetrofitHelper.getInstance().getStockInApi().getAllotSingle( BaseHttpBean.create(data))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<AllotStockSingleDTO>>() {
                            @Override
                            public void accept(WebApiResult<AllotStockSingleDTO> t) throws Exception {
                                mView.hideDialog();
                                super.accept(t);
                                if (t.getCode() == 1000) {
                                    mView.getStockOtDetailSuccess(t.getData());
                                } else {
                                    mView.getStockOtDetailFail(t.getMsg());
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
     * Looks a garment up by clothing id and department only, with no scan code or shop, through
     * the same endpoint that getGoodsData uses. skuItem is not sent to the server; the handler
     * keeps it and returns it with the result to getClothingSingleSuccess, so the view knows which
     * SKU asked.
     */
    @Override
    public void getClothingSingle(ClothingInfoPageDTO data, Sku skuItem,boolean isFromScan) {
        mView.showDialog();
        mView.getMainSubscription()
                .add(RetrofitHelper.getInstance().getStockInApi().getclothinginfosingle( BaseHttpBean.create(ClothingInfoSingleForm.create()
                .setClothingId(data.getClothingId())
                .setDeptId(data.getDeptId()))
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<SaleOrderClothingDTO>>() {
                            @Override
                            public void accept(WebApiResult<SaleOrderClothingDTO> t) throws Exception {
                                super.accept(t);
                                mView.hideDialog();
                                if (t.getCode() == 1000) {
                                    mView.getClothingSingleSuccess(t.getData(),skuItem);
                                } else {
                                    // Failure handling mirrors getGoodsData: a toast, a
                                    // CaptureMoreEvent when isFromScan is set, and then onFail
                                    // with the server message.
                                    ToastUtils.showShort(t.getMsg());
                                    if(isFromScan){
                                        AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                                    }
                                    mView.onFail(t.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                if (mView != null) {
                                    // Unlike getGoodsData, this method opened a dialog, so the
                                    // dialog is closed here before onFail and the scan event.
                                    mView.hideDialog();
                                    mView.onFail(throwable.getMessage());
                                    if(isFromScan){
                                        AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                                    }
                                }
                            }
                        }));
    }

    /**
     * Deletes the order named in data. The answer is read as a raw WebApiResult because only its
     * code and message are used. Code 1000 calls deleteSuccess, other codes only toast, and a
     * thrown error only closes the dialog.
     */
    @Override
    public void deleteAllot(OrderIdForm data) {
        mView.showDialog();
        mView.getMainSubscription()
                .add(RetrofitHelper.getInstance().getStockInApi().deleteAllot( BaseHttpBean.create(data))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult>() {
                            @Override
                            public void accept(WebApiResult data) throws Exception {
                                super.accept(data);
                                mView.hideDialog();
                                if (data.getCode() == 1000) {
                                    mView.deleteSuccess();
                                } else {
                                    ToastUtils.showShort(data.getMsg());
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
     * Fetches the shops of the department in data. A non-1000 code and a thrown error both end in
     * getDeptShopFail, so the view hears of a failure through a callback and not just a toast, and
     * can reset whatever waits on the list.
     */
    @Override
    public void getDeptShop(DeptIdForm data) {
        mView.showDialog();
        mView.getMainSubscription()
                .add(RetrofitHelper.getInstance().getStockInApi().getDeptShopList( BaseHttpBean.create(data))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<List<CurrentShopDTO>>>() {
                            @Override
                            public void accept(WebApiResult<List<CurrentShopDTO>> t) throws Exception {
                                super.accept(t);
                                mView.hideDialog();
                                if (t.getCode() == 1000) {
                                    mView.getDeptShopSuccess(t.getData());
                                }else{
                                    ToastUtils.showShort(t.getMsg());
                                    mView.getDeptShopFail();
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                if (mView != null) {
                                    mView.hideDialog();
                                    mView.getDeptShopFail();
                                }
                            }
                        }));
    }
}
