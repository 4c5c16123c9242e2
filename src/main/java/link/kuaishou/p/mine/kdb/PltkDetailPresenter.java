/*
 * Drives an order detail screen: it loads the pushed-clothing detail and issues the actions
 * offered on it, which are stock-in of everything, cancel, manual finish, delivery address change,
 * image list lookup and fetching mini-program share data. Every method wraps its form with
 * BaseHttpBean.create, sends it through one of several Retrofit APIs on an IO thread, observes on
 * the main thread and adds the subscription to the view's main subscription container. Handlers
 * close the loading dialog and branch on the result code: 1000 calls the matching view callback,
 * two methods add branches for other codes or data flags, and anything else becomes a short toast
 * of the server message. The methods share only mView and need no call order.
 */
package link.kuaishou.p.mine.kdb;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.saleorder.CancelData;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.PushSingleDTO;
import link.kuaishou.m.saleorder.ShareMiniProgram;
import link.kuaishou.m.saleorder.UpdateOutAdressDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class PltkDetailPresenter extends BasePresenter<IPltkDetailInterface.IPreOrderDetailView> implements IPltkDetailInterface.IPreOrderDetailPresenter {
    public PltkDetailPresenter(IPltkDetailInterface.IPreOrderDetailView view) {
        super(view);
    }


    /**
     * With showDialog false no dialog is opened, yet both handlers still call hideDialog when the
     * request ends.
     */
    @Override
    public void getDetail(OrderIdForm form, boolean showDialog) {
        if (showDialog) {
            mView.showDialog();
        }
        // The order id form is posted to the sale order API's pushed-clothing detail endpoint.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getPushClothingSingle(BaseHttpBean.create(form)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PushSingleDTO>>() {
                               @Override
                               public void accept(WebApiResult<PushSingleDTO> webApiResult) throws Exception {
                                   mView.hideDialog();
                                   super.accept(webApiResult);
                                   // Three outcomes: 1000 passes the PushSingleDTO to
                                   // getDetailSuccess, 1002 goes to getDataNoPermission without
                                   // showing the message, and any other code only toasts getMsg().
                                   // A response with code 1002 therefore produces no toast.
                                   if (webApiResult.getCode() == 1000) {
                                       mView.getDetailSuccess(webApiResult.getData());
                                   } else if (webApiResult.getCode() == 1002) {
                                      mView.getDataNoPermission();
                                   } else {
                                       ToastUtils.showShort(webApiResult.getMsg());
                                   }
                               }
                           }
                        , new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // hideDialog is skipped when mView is null.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));


    }

    /**
     * Sends the order id form to the procurement API's allstockin endpoint; the response data is
     * not read, so the view only receives allInSuccess().
     */
    @Override
    public void allIn(OrderIdForm form) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi()
                .allstockin(BaseHttpBean.create(form)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                               @Override
                               public void accept(WebApiResult webApiResult) throws Exception {
                                   mView.hideDialog();
                                   super.accept(webApiResult);
                                   if (webApiResult.getCode() == 1000) {
                                       mView.allInSuccess();

                                   } else {
                                       ToastUtils.showShort(webApiResult.getMsg());
                                   }
                               }
                           }
                        , new FailConsumer<Throwable>() {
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
    public void cancelOrder(OrderIdForm form) {
        mView.showDialog();
        // The order id form is posted to the sale order API's cancel endpoint, whose response may
        // carry a CancelData object.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi()
                .cancelPushClothing(BaseHttpBean.create(form)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CancelData>>() {
                               @Override
                               public void accept(WebApiResult<CancelData> webApiResult) throws Exception {
                                   mView.hideDialog();
                                   super.accept(webApiResult);
                                   // 1000 is a plain success. For other codes the response data,
                                   // when present, decides: needConfirm 1 sends the server message
                                   // to cancelFailWithTxt and 2 sends it to cancelFailWithTxt2.
                                   // Null data or any other needConfirm value falls through to a
                                   // toast, so a non-1000 code with needConfirm 2 ends in
                                   // cancelFailWithTxt2(msg) and shows no toast.
                                   if (webApiResult.getCode() == 1000) {
                                       mView.cancelSuccess();

                                   } else if (webApiResult.getData() != null && webApiResult.getData().getNeedConfirm() == 1) {
                                       mView.cancelFailWithTxt(webApiResult.getMsg());
                                   } else if (webApiResult.getData() != null && webApiResult.getData().getNeedConfirm() == 2) {
                                       mView.cancelFailWithTxt2(webApiResult.getMsg());
                                   } else {
                                       ToastUtils.showShort(webApiResult.getMsg());
                                   }
                               }
                           }
                        , new FailConsumer<Throwable>() {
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
     * Looks up image URLs by clothing id through the goods API and hands the list to
     * getImgeListSuccess on code 1000.
     */
    @Override
    public void getImgList(ClothingIdForm form) {
        if (mView != null) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi()
                .getimagebyclothingid(BaseHttpBean.create(form)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                               @Override
                               public void accept(WebApiResult<List<ImageUrlDto>> listWebApiResult) throws Exception {
                                   // Here the dialog is closed before the base success handling,
                                   // and only when mView is not null.
                                   if (mView != null) {
                                       mView.hideDialog();
                                   }
                                   super.accept(listWebApiResult);
                                   if (listWebApiResult.getCode() == 1000) {
                                       mView.getImgeListSuccess(listWebApiResult.getData());

                                   } else {
                                       ToastUtils.showShort(listWebApiResult.getMsg());
                                   }
                               }
                           }
                        , new FailConsumer<Throwable>() {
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
     * Requests a manual finish of the order through the pre-order API; no response data is read.
     */
    @Override
    public void handFinish(OrderIdForm form) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPreOrderApi()
                .handFinish(BaseHttpBean.create(form)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                               @Override
                               public void accept(WebApiResult webApiResult) throws Exception {
                                   mView.hideDialog();
                                   super.accept(webApiResult);
                                   if (webApiResult.getCode() == 1000) {
                                       // The server message is toasted on success too, before
                                       // handFinishSuccess, so a message appears for both success
                                       // and failure codes.
                                       ToastUtils.showShort(webApiResult.getMsg());
                                       mView.handFinishSuccess();

                                   } else {
                                       ToastUtils.showShort(webApiResult.getMsg());
                                   }
                               }
                           }
                        , new FailConsumer<Throwable>() {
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
     * Posts the new delivery address DTO to the pre-order API's updatesendadress endpoint; the
     * view learns only that the change succeeded, with no data back.
     */
    @Override
    public void changeOrderAddress(UpdateOutAdressDTO updateOutAdressDTO) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPreOrderApi()
                .updatesendadress(BaseHttpBean.create(updateOutAdressDTO)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        // The base success handling runs before hideDialog here, the reverse of
                        // the order in the handlers above; both steps still run before the code
                        // check.
                        super.accept(webApiResult);
                        mView.hideDialog();
                        if (webApiResult.getCode() == 1000) {
                            mView.changeOrderAddressSuccess();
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

    /**
     * Requests mini-program share data for the order through the sale order API and passes the
     * ShareMiniProgram object to getShareMiniSuccess on code 1000.
     */
    @Override
    public void getShareMini(OrderIdBean orderIdBean) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getShareMiniProgramPltk(BaseHttpBean.create(orderIdBean)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ShareMiniProgram>>() {
                    @Override
                    public void accept(WebApiResult<ShareMiniProgram> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        mView.hideDialog();
                        if (webApiResult.getCode() == 1000) {
                            mView.getShareMiniSuccess(webApiResult.getData());
                        } else {
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // On failure only the dialog is closed; the view gets no callback and no
                        // share data.
                        mView.hideDialog();
                    }
                }));
    }

}
