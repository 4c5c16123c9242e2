/*
 * Implements the statistics chart presenter. Each of the five methods sends the StatisSaleForm to
 * the statistics API, runs the call on an IO thread and handles the WebApiResult on the Android
 * main thread. A response with code 1000 passes its data to the matching view callback, and any
 * other code shows the server message as a short toast. Every subscription is added to the view's
 * main CompositeDisposable, so disposing that container cancels pending requests. The methods
 * differ in whether they call hideDialog and in whether a failure reaches the view; only
 * getStatisClothingList calls getClothingListFail.
 */
package link.kuaishou.p.excel;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.statis.StatisCategorySaleDTO;
import link.kuaishou.m.statis.StatisClothingBackDTO;
import link.kuaishou.m.statis.StatisClothingReplenishDTO;
import link.kuaishou.m.statis.StatisClothingSaleDTO;
import link.kuaishou.m.statis.StatisSaleForm;
import link.kuaishou.m.statis.StatisTrendSaleDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class StatisChartPresenter extends BasePresenter<IStatisChartInterface.IStatisChartView> implements IStatisChartInterface.IStatisChartPresenter {
    public StatisChartPresenter(IStatisChartInterface.IStatisChartView mView) {
        super(mView);
    }

    @Override
    public void getStatisClothingList(StatisSaleForm saleForm) {
        // The form goes into the request through BaseHttpBean.create. subscribeOn puts the network
        // call on the IO scheduler, and observeOn moves both consumers onto the main thread, so
        // the view callbacks run on the UI thread.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                .getstatisclothingsale(BaseHttpBean.create(saleForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisClothingSaleDTO>>>() {
                               @Override
                               public void accept(WebApiResult<PageInfo<StatisClothingSaleDTO>> listWebApiResult) throws Exception {
                                   super.accept(listWebApiResult);
                                   // Code 1000 hands the page to the view. Any other code both
                                   // toasts the server message and calls getClothingListFail, so
                                   // the view learns of the failure on either branch.
                                   if (listWebApiResult.getCode() == 1000) {
                                       mView.getClothingListSuccess(listWebApiResult.getData());
                                   } else {
                                       ToastUtils.showShort(listWebApiResult.getMsg());
                                       mView.getClothingListFail();
                                   }
                               }
                           }

                        , new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                // A thrown error also ends in getClothingListFail, after the base
                                // FailConsumer handling has run; mView is null-checked on this
                                // path only.
                                if (mView != null) {
                                    mView.getClothingListFail();
                                }

                            }
                        }));
    }

    /**
     * Fetches the trend as a single StatisTrendSaleDTO rather than a page. There is no hideDialog
     * call and no failure callback here, so on an error only the base FailConsumer handling runs,
     * and on a non-1000 code only the toast appears.
     */
    @Override
    public void getStatisTrend(StatisSaleForm saleForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                .getstatistrendsale(BaseHttpBean.create(saleForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StatisTrendSaleDTO>>() {
                               @Override
                               public void accept(WebApiResult<StatisTrendSaleDTO> statisTrendSaleDTOWebApiResult) throws Exception {
                                   super.accept(statisTrendSaleDTOWebApiResult);
                                   if (statisTrendSaleDTOWebApiResult.getCode() == 1000) {
                                       mView.getTrendSuccess(statisTrendSaleDTOWebApiResult.getData());
                                   } else {
                                       ToastUtils.showShort(statisTrendSaleDTOWebApiResult.getMsg());
                                   }
                               }
                           }

                        , new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                            }
                        }));
    }

    /**
     * Fetches the category breakdown as a single StatisCategorySaleDTO. It follows the same
     * threading and code check as the other methods, but it closes the view's dialog once a
     * response arrives.
     */
    @Override
    public void getStatisCatetory(StatisSaleForm saleForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                .getCategorySale(BaseHttpBean.create(saleForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StatisCategorySaleDTO>>() {
                               @Override
                               public void accept(WebApiResult<StatisCategorySaleDTO> statisCategorySale) throws Exception {
                                   super.accept(statisCategorySale);
                                   // hideDialog runs before the code check, so the dialog closes
                                   // whether the server returns 1000 or an error message. A thrown
                                   // error skips this consumer, so in that case the dialog is not
                                   // closed here.
                                   mView.hideDialog();
                                   if (statisCategorySale.getCode() == 1000) {
                                       mView.getCatetorySuccess(statisCategorySale.getData());
                                   } else {
                                       ToastUtils.showShort(statisCategorySale.getMsg());
                                   }
                               }
                           }

                        , new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                            }
                        }));
    }

    /**
     * Fetches a PageInfo page of StatisClothingReplenishDTO from getStatisClothingReplenish and
     * delivers it through getStatisBdxlSuccess. The dialog and toast handling match
     * getStatisCatetory.
     */
    @Override
    public void getStatisBdxl(StatisSaleForm saleForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                .getStatisClothingReplenish(BaseHttpBean.create(saleForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisClothingReplenishDTO>>>() {
                               @Override
                               public void accept(WebApiResult<PageInfo<StatisClothingReplenishDTO>> listWebApiResult) throws Exception {
                                   super.accept(listWebApiResult);
                                   mView.hideDialog();
                                   if (listWebApiResult.getCode() == 1000) {
                                       mView.getStatisBdxlSuccess(listWebApiResult.getData());
                                   } else {
                                       ToastUtils.showShort(listWebApiResult.getMsg());

                                   }
                               }
                           }

                        , new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                            }
                        }));
    }

    /**
     * Fetches a PageInfo page of StatisClothingBackDTO from getStatisClothingBack and delivers it
     * through getStatisThSuccess. The dialog handling is the same as in getStatisCatetory and
     * getStatisBdxl.
     */
    @Override
    public void getStatisTh(StatisSaleForm saleForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                .getStatisClothingBack(BaseHttpBean.create(saleForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisClothingBackDTO>>>() {
                               @Override
                               public void accept(WebApiResult<PageInfo<StatisClothingBackDTO>> statisClothingBackDTOWebApiResult) throws Exception {
                                   super.accept(statisClothingBackDTOWebApiResult);
                                   // As in the other dialog-closing methods, this call comes
                                   // before the code check, so both response branches close the
                                   // dialog, while a thrown error does not.
                                   mView.hideDialog();
                                   if (statisClothingBackDTOWebApiResult.getCode() == 1000) {
                                       mView.getStatisThSuccess(statisClothingBackDTOWebApiResult.getData());
                                   } else {
                                       ToastUtils.showShort(statisClothingBackDTOWebApiResult.getMsg());
                                   }
                               }
                           }

                        , new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                            }
                        }));
    }


}
