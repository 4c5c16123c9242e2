/*
 * Fetches shop sales statistics, a summary and a paged detail list, filtered by a StatisSaleForm,
 * for an IDyxlInterface.IDyxlView. Both requests are wrapped with BaseHttpBean.create, run on
 * RxJava's IO scheduler, are observed on the Android main thread, and are registered with
 * mView.getMainSubscription(). Neither shows a progress dialog. They are independent of each
 * other, so the view may send both with the same form.
 */
package link.kuaishou.p.statis;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.statis.StatisSaleForm;
import link.kuaishou.m.statis.StatisShopSaleDetailDTO;
import link.kuaishou.m.statis.StatisShopSaleSumDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class DyxlPresenter extends BasePresenter<IDyxlInterface.IDyxlView> implements IDyxlInterface.IDyxlPresenter {

    public DyxlPresenter(IDyxlInterface.IDyxlView view) {
        super(view);
    }

    /**
     * Requests the StatisShopSaleSumDTO summary through getstatisshopsalesum. Only code 1000
     * reaches the view, through getShopSumSuccess. Other codes and request errors are dropped
     * without a toast or fail callback.
     */
    @Override
    public void getStatisShopSum(StatisSaleForm form) {
        mView.getMainSubscription().add(
                RetrofitHelper
                        .getInstance()
                        .getStatisApi()
                        .getstatisshopsalesum(BaseHttpBean.create(form))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<StatisShopSaleSumDTO>>() {
                            @Override
                            public void accept(WebApiResult<StatisShopSaleSumDTO> result) throws Exception {
                                super.accept(result);
                                if (result.getCode() == 1000) {
                                    mView.getShopSumSuccess(result.getData());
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
     * Requests one page of StatisShopSaleDetailDTO rows through getstatisshopsale.
     */
    @Override
    public void getStatisShop(StatisSaleForm form) {
        mView.getMainSubscription().add(
                RetrofitHelper
                        .getInstance()
                        .getStatisApi()
                        .getstatisshopsale(BaseHttpBean.create(form))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisShopSaleDetailDTO>>>() {
                            @Override
                            public void accept(WebApiResult<PageInfo<StatisShopSaleDetailDTO>> result) throws Exception {
                                super.accept(result);
                                // On a non-1000 code the server message is toasted and getShopFail
                                // is called. A request error, by contrast, calls nothing on the
                                // view, so getShopFail marks only server-side rejections.
                                if (result.getCode() == 1000) {
                                    mView.getShopSuccess(result.getData());
                                } else {
                                    ToastUtils.showShort(result.getMsg());
                                    mView.getShopFail();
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
}
