/*
 * Drives the screen for moving defective goods out of stock. Each method wraps a form with
 * BaseHttpBean.create, sends it through a RetrofitHelper API on the io scheduler, and handles the
 * WebApiResult on the Android main thread. Every subscription is added to the view's
 * CompositeDisposable from getMainSubscription, so the view controls how long the requests live.
 * Code 1000 counts as success and goes to a view callback; most other codes toast the server
 * message. Lookups started from a scan also post a CaptureMoreEvent with reloadByFail set when
 * they fail, and any request that opens the progress dialog closes it on both the result path and
 * the error path.
 */
package link.kuaishou.p.mine.defect;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.stock.AddStockInDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdBean;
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
 * Declares no fields, so calls do not depend on each other and several requests can be in flight
 * at once.
 */
public class DefectOutPresenter extends BasePresenter<IDefectOutInterface.IDefectOutView> implements IDefectOutInterface.IDefectOutPresenter{


    public DefectOutPresenter(IDefectOutInterface.IDefectOutView view) {
        super(view);

    }

    /**
     * Looks up one garment by the scan code in messageDto, using the same getclothinginfosingle
     * endpoint that getClothingSingle uses with a clothing id. fromNet and isFromScan do not
     * change the request. They are handed back unchanged to getGoodsDataSuccess so the view knows
     * where the lookup came from. Unlike getClothingSingle, no dialog is shown.
     */
    @Override
    public void getGoodsData(ClothingInfoPageDTO messageDto,boolean fromNet,boolean isFromScan) {
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getStockInApi().getclothinginfosingle(
                        BaseHttpBean.create(ClothingInfoSingleForm.create().setClothingId("").setScanCode(messageDto.getScanCode())))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<SaleOrderClothingDTO>>() {
                            @Override
                            public void accept(WebApiResult<SaleOrderClothingDTO> result) throws Exception {
                                super.accept(result);
                                // On success the garment and both flags go straight to the view.
                                if (result.getCode() == 1000) {
                                    mView.getGoodsDataSuccess(result.getData(),fromNet,isFromScan);
                                } else {
                                    // For any other code the server message is toasted, the scan
                                    // page may be told to reload, and then onFail receives the
                                    // same message.
                                    ToastUtils.showShort(result.getMsg());
                                    //多码对照据失败页刷新
                                    if (isFromScan) {
                                        // Only lookups started from a scan post this event, so a
                                        // failed manual entry never makes the scan page reload.
                                        AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                                    }
                                    mView.onFail(result.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                super.accept(e);
                                // Transport errors arrive here as a Throwable. onFail gets its
                                // message, which can be null for exceptions that carry none.
                                if (mView != null) {
                                    mView.onFail(e.getMessage());
                                    //多码对照据失败页刷新
                                    if (isFromScan) {
                                        AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                                    }
                                }
                            }
                        })
        );
    }

    /**
     * Creates a stock-in order from dto through addstockin. It shares onSuccess and onFail with
     * addOutOrder, so the view gets an id string from either call without knowing which one sent
     * it.
     */
    @Override
    public void addOrder(AddStockInDTO dto) {
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getStockInApi().addstockin(
                        BaseHttpBean.create(dto))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                            @Override
                            public void accept(WebApiResult<OrderIdBean> result) throws Exception {
                                super.accept(result);
                                if (result.getCode() == 1000) {
                                    ToastUtils.showShort(result.getMsg());
                                    // On code 1000 the response must carry an OrderIdBean, because
                                    // getData() is dereferenced directly to pass its inId on.
                                    mView.onSuccess(result.getData().getInId());
                                } else {
                                    ToastUtils.showShort(result.getMsg());
                                    mView.onFail(result.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                super.accept(e);
                                // On this error path the view hears only onFail, with no toast.
                                if(mView!=null) {
                                    mView.onFail(e.getMessage());
                                }
                            }
                        })
        );
    }

    /**
     * Fetches the image URLs for one clothing id through the goods API while the progress dialog
     * is open. A code-1000 list goes to getImgeListSuccess. Other codes only toast, and errors
     * only close the dialog, so this method never gives the view a failure callback.
     */
    @Override
    public void getImgList(ClothingIdForm form) {
        if(mView!=null) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getGoodsApi().getimagebyclothingid(
                        BaseHttpBean.create(form))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                            @Override
                            public void accept(WebApiResult<List<ImageUrlDto>> result) throws Exception {
                                // The dialog is closed before the code is checked, so it never
                                // stays open, whatever the server returns.
                                if(mView!=null) {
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
                                if(mView!=null) {
                                    mView.hideDialog();
                                }
                            }
                        })
        );
    }

    /**
     * Loads the departments allowed by the form through the customer API. On success it passes the
     * list, together with the caller's isFirst flag unchanged, to getDeptDataSuccess.
     */
    @Override
    public void getDeptData(OrderPermissionDept form,boolean isFirst) {
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getCustomerApi().getPermissionDept(
                        BaseHttpBean.create(form))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<List<CustomerDeptDTO>>>() {
                            @Override
                            public void accept(WebApiResult<List<CustomerDeptDTO>> result) throws Exception {
                                super.accept(result);
                                mView.hideDialog();
                                if (result.getCode() == 1000) {
                                    mView.getDeptDataSuccess(result.getData(),isFirst);
                                } else if (result.getCode() == 1010) {

                                } else {
                                    // Only codes other than 1000 and 1010 reach this toast. A 1010
                                    // response goes into the empty branch above, which leaves the
                                    // dialog closed with no toast and no view call.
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
                        })
        );
    }

    /**
     * Follows the same flow as addOrder, but posts to the stock-out API's addstockoutone.
     */
    @Override
    public void addOutOrder(AddStockInDTO dto) {
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getStockOutApi().addstockoutone(
                        BaseHttpBean.create(dto))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                            @Override
                            public void accept(WebApiResult<OrderIdBean> result) throws Exception {
                                super.accept(result);
                                if (result.getCode() == 1000) {
                                    ToastUtils.showShort(result.getMsg());
                                    // Hands over outId here, where addOrder hands over inId,
                                    // through the same onSuccess callback.
                                    mView.onSuccess(result.getData().getOutId());
                                } else {
                                    ToastUtils.showShort(result.getMsg());
                                    mView.onFail(result.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                super.accept(e);
                                if(mView!=null) {
                                    mView.onFail(e.getMessage());
                                }
                            }
                        })
        );
    }

    /**
     * Fetches one garment by the clothing id in dto, without a scan code, with the dialog shown.
     * The result goes to getClothingSingleSuccess together with skuItem, so the view can match the
     * reply to the SKU that asked for it. Failure handling matches getGoodsData, including the
     * scan reload event when isFromScan is set.
     */
    @Override
    public void getClothingSingle(ClothingInfoPageDTO dto,Sku skuItem,boolean isFromScan) {
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getStockInApi().getclothinginfosingle(
                        BaseHttpBean.create(ClothingInfoSingleForm.create().setClothingId(dto.getClothingId())))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<SaleOrderClothingDTO>>() {
                            @Override
                            public void accept(WebApiResult<SaleOrderClothingDTO> result) throws Exception {
                                super.accept(result);
                                // Hiding the dialog before the code check means both success and
                                // failure leave it closed.
                                mView.hideDialog();
                                if (result.getCode() == 1000) {
                                    mView.getClothingSingleSuccess(result.getData(),skuItem);
                                } else {
                                    ToastUtils.showShort(result.getMsg());
                                    //多码对照据失败页刷新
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
                                if (mView != null) {
                                    // The dialog is closed first, then onFail runs, and then the
                                    // scan page is notified when the request came from a scan.
                                    mView.hideDialog();
                                    mView.onFail(e.getMessage());
                                    //多码对照据失败页刷新
                                    if (isFromScan) {
                                        AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setReloadByFail(true));
                                    }
                                }
                            }
                        })
        );
    }

}
