/*
 * Backs a customer-owed statistics view. It loads paged owed sale orders and their totals, lists
 * the user's shops, switches the current shop, and loads all shop members, delivering each result
 * to an ICusOweInterface.ICusOweView. Every request is wrapped with BaseHttpBean.create, runs on
 * RxJava's IO scheduler, is observed on the Android main thread, and is registered with
 * mView.getMainSubscription(). Code 1000 sends result.getData(), where there is any, to the view's
 * success callback. How other codes are reported differs by method: a toast, a fail callback
 * carrying the message, or nothing. The presenter keeps no request state, so the owed list and the
 * owed sum can be fetched side by side.
 */
package link.kuaishou.p.statis;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.goods.ClothingOweSaleOrderDTO;
import link.kuaishou.m.mine.shops.ChangeCustomerShopDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.statis.CsrCustomerOwePageForm;
import link.kuaishou.m.statis.CsrCustomerOweSumDTO;
import link.kuaishou.m.statis.StatisShopMemberAllDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class CusOwePresenter extends BasePresenter<ICusOweInterface.ICusOweView> implements ICusOweInterface.ICusOwePresenter {

    public CusOwePresenter(ICusOweInterface.ICusOweView view) {
        super(view);
    }

    /**
     * Fetches one page of ClothingOweSaleOrderDTO rows for the filters in form. A non-1000 code
     * toasts the server message and then calls getCusOweDataFail. A request error calls
     * getCusOweDataFail without a toast.
     */
    @Override
    public void getCusOweData(CsrCustomerOwePageForm form) {
        mView.getMainSubscription().add(
                RetrofitHelper
                        .getInstance()
                        .getStatisApi()
                        .getCsrCustomerOwePage(BaseHttpBean.create(form))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ClothingOweSaleOrderDTO>>>() {
                            @Override
                            public void accept(WebApiResult<PageInfo<ClothingOweSaleOrderDTO>> result) throws Exception {
                                super.accept(result);
                                if (result.getCode() == 1000) {
                                    mView.getCusOweDataSuccess(result.getData());
                                } else {
                                    ToastUtils.showShort(result.getMsg());
                                    mView.getCusOweDataFail();
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                mView.getCusOweDataFail();
                            }
                        }));
    }

    /**
     * Takes the same CsrCustomerOwePageForm type as getCusOweData, so one form can drive both the
     * list and its CsrCustomerOweSumDTO totals. Failures are silent: neither a non-1000 code nor
     * an error reaches the view.
     */
    @Override
    public void getCusOweSum(CsrCustomerOwePageForm form) {
        mView.getMainSubscription().add(
                RetrofitHelper
                        .getInstance()
                        .getStatisApi()
                        .getCsrCustomerOweSum(BaseHttpBean.create(form))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<CsrCustomerOweSumDTO>>() {
                            @Override
                            public void accept(WebApiResult<CsrCustomerOweSumDTO> result) throws Exception {
                                super.accept(result);
                                if (result.getCode() == 1000) {
                                    mView.getCusOweSumSuccess(result.getData());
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
     * Loads the user's shops under a progress dialog.
     */
    @Override
    public void getMyShopsList() {
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getShopsApi().getMyShopsList(BaseHttpBean.create())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<List<CurrentShopDTO>>>() {
                            @Override
                            public void accept(WebApiResult<List<CurrentShopDTO>> result) throws Exception {
                                super.accept(result);
                                mView.hideDialog();
                                if (result.getCode() == 1000) {
                                    mView.getMyShopsListSuccess(result.getData());
                                } else {
                                    // Unlike most methods here, a non-1000 code is not toasted;
                                    // the message goes to getMyShopsListFail for the view to
                                    // present.
                                    mView.getMyShopsListFail(result.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                // A request error only closes the dialog and calls no fail
                                // callback.
                                mView.hideDialog();
                            }
                        }));
    }

    /**
     * Wraps shopId in a ChangeCustomerShopDTO and sends it through the shops API's setShop call,
     * without a dialog. The reply is taken as a raw WebApiResult through a plain Consumer, and
     * only its code and message are read.
     */
    @Override
    public void setCurrentShop(String shopId) {
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getShopsApi().setShop(BaseHttpBean.create(ChangeCustomerShopDTO.create().setShopId(shopId)))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<WebApiResult>() {
                            @Override
                            public void accept(WebApiResult result) throws Exception {
                                // Code 1000 calls setCurrentShopSuccess, which carries no data;
                                // any other code only toasts. A request error reaches the view in
                                // no way at all.
                                if (result.getCode() == 1000) {
                                    mView.setCurrentShopSuccess();
                                } else {
                                    ToastUtils.showShort(result.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                            }
                        })
        );
    }

    /**
     * Loads every StatisShopMemberAllDTO entry under a progress dialog.
     */
    @Override
    public void getStatisShopMemberAll() {
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getStatisApi().getstatisshopmemberall(BaseHttpBean.create())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<List<StatisShopMemberAllDTO>>>() {
                            @Override
                            public void accept(WebApiResult<List<StatisShopMemberAllDTO>> result) throws Exception {
                                super.accept(result);
                                // The dialog closes before the code check. A non-1000 code then
                                // toasts, and an error only closes the dialog; there is no fail
                                // callback for the view.
                                mView.hideDialog();
                                if (result.getCode() == 1000) {
                                    mView.getStatisShopMemberAllSuccess(result.getData());
                                } else {
                                    ToastUtils.showShort(result.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                mView.hideDialog();
                            }
                        })
        );
    }
}
