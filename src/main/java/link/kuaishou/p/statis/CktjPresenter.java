/*
 * Loads stock statistics, product images and the department shop list, and hands each result to an
 * ICktjInterface.IRktjView. Every method follows the same path. It wraps its argument with
 * BaseHttpBean.create, sends the request on RxJava's IO scheduler, observes the reply on the
 * Android main thread, and registers the subscription with mView.getMainSubscription(). A reply
 * with code 1000 sends result.getData() to the view's matching success callback. In four of the
 * five methods any other code shows the server message as a short toast. The requests share no
 * state beyond the view held by BasePresenter, so they can be issued in any order.
 */
package link.kuaishou.p.statis;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.dept.DeptShopDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.StatisStockForm;
import link.kuaishou.m.statis.StatisStockSkuDTO;
import link.kuaishou.m.statis.StatisStockSumDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class CktjPresenter extends BasePresenter<ICktjInterface.IRktjView> implements ICktjInterface.IRktjPresenter {

    /**
     * Passes the view up to BasePresenter; every method below reaches it through mView.
     */
    public CktjPresenter(ICktjInterface.IRktjView view) {
        super(view);
    }

    /**
     * Requests one page of StatisStockSkuDTO rows through the statis API's
     * getstatisstockoutclothing call, with the filters carried in form. Both a non-1000 code and a
     * request error end in getStatisStockInClothingFail, so the view learns of a failure either
     * way.
     */
    @Override
    public void getStatisStockInClothing(StatisStockForm form) {
        // subscribeOn(Schedulers.io()) keeps the network call off the main thread, and
        // observeOn(AndroidSchedulers.mainThread()) brings both consumers back to it so they can
        // update the view.
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getStatisApi().getstatisstockoutclothing(BaseHttpBean.create(form))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisStockSkuDTO>>>() {
                            @Override
                            public void accept(WebApiResult<PageInfo<StatisStockSkuDTO>> result) throws Exception {
                                super.accept(result);
                                // Only code 1000 counts as success; any other code first shows
                                // result.getMsg() as a toast and then calls the fail callback.
                                if (result.getCode() == 1000) {
                                    mView.getStatisStockInClothingSuccess(result.getData());
                                } else {
                                    ToastUtils.showShort(result.getMsg());
                                    mView.getStatisStockInClothingFail();
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A request error skips the toast, because there is no server
                                // message, and goes straight to the fail callback.
                                super.accept(throwable);
                                mView.getStatisStockInClothingFail();
                            }
                        })
        );
    }

    /**
     * Same flow as getStatisStockInClothing, but it calls getstatisstockoutsku and reports through
     * the Sku success and fail callbacks; the page holds the same StatisStockSkuDTO type.
     */
    @Override
    public void getStatisStockInSku(StatisStockForm form) {
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getStatisApi().getstatisstockoutsku(BaseHttpBean.create(form))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisStockSkuDTO>>>() {
                            @Override
                            public void accept(WebApiResult<PageInfo<StatisStockSkuDTO>> result) throws Exception {
                                super.accept(result);
                                if (result.getCode() == 1000) {
                                    mView.getStatisStockInSkuSuccess(result.getData());
                                } else {
                                    ToastUtils.showShort(result.getMsg());
                                    mView.getStatisStockInSkuFail();
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                mView.getStatisStockInSkuFail();
                            }
                        })
        );
    }

    /**
     * Fetches the StatisStockSumDTO totals for the form. Unlike the two list calls, this one has
     * no fail callback and no toast: on a non-1000 code or an error the view receives nothing.
     */
    @Override
    public void getStatisStockInSum(StatisStockForm form) {
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getStatisApi().getstatisstockoutsum(BaseHttpBean.create(form))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<StatisStockSumDTO>>() {
                            @Override
                            public void accept(WebApiResult<StatisStockSumDTO> result) throws Exception {
                                super.accept(result);
                                if (result.getCode() == 1000) {
                                    mView.getStatisStockInSumSuccess(result.getData());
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
     * Loads the image URLs for one clothing item through the goods API's getimagebyclothingid
     * call, with a progress dialog shown while the request runs.
     */
    @Override
    public void getImgList(ClothingIdForm form) {
        if (mView != null) mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getGoodsApi().getimagebyclothingid(BaseHttpBean.create(form))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                            @Override
                            public void accept(WebApiResult<List<ImageUrlDto>> result) throws Exception {
                                // The dialog is hidden before the code is checked, so it closes on
                                // both the success branch and the toast branch.
                                if (mView != null) mView.hideDialog();
                                super.accept(result);
                                if (result.getCode() == 1000) {
                                    mView.getImgeListSuccess(result.getData());
                                } else {
                                    // A non-1000 code only toasts; the view has no failure
                                    // callback for images.
                                    ToastUtils.showShort(result.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On a request error the only visible effect is that the dialog
                                // closes.
                                super.accept(throwable);
                                if (mView != null) mView.hideDialog();
                            }
                        })
        );
    }

    /**
     * Requests the department shop list through the customer API. BaseHttpBean.create() is called
     * with no argument because the call takes no filter; a progress dialog is shown meanwhile.
     */
    @Override
    public void getDeptShopList() {
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper
                        .getInstance()
                        .getCustomerApi()
                        .getDeptShopList(BaseHttpBean.create())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<List<DeptShopDTO>>>() {
                            @Override
                            public void accept(WebApiResult<List<DeptShopDTO>> result) throws Exception {
                                super.accept(result);
                                // The dialog is hidden before the code check so that both the
                                // success and fail branches leave it closed.
                                mView.hideDialog();
                                if (result.getCode() == 1000) {
                                    mView.getDeptShopListSuccess(result.getData());
                                } else {
                                    ToastUtils.showShort(result.getMsg());
                                    mView.getDeptShooListFail();
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                // The dialog must also be closed on a request error, and the view
                                // is told through the same getDeptShooListFail used for a non-1000
                                // code.
                                mView.hideDialog();
                                mView.getDeptShooListFail();
                            }
                        }));
    }
}
