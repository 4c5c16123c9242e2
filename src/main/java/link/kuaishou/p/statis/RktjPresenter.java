/*
 * Loads stock-in statistics per clothing item, per SKU and as a summary from the statis API. It
 * also loads clothing images and the department shop list. Every request wraps its form with
 * BaseHttpBean.create, runs on the RxJava IO scheduler, and returns to the Android main thread.
 * Each subscription is added to the view's main subscription container. Code 1000 marks success.
 * The list and shop requests pair a toast with a fail callback on rejection, while the summary
 * request stays silent.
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

/**
 * Has no fields. All results are pushed through the inherited mView.
 */
public class RktjPresenter extends BasePresenter<IRktjInterface.IRktjView> implements IRktjInterface.IRktjPresenter {

    public RktjPresenter(IRktjInterface.IRktjView view) {
        super(view);
    }

    @Override
    public void getStatisStockInClothing(StatisStockForm form) {
        // Queries getstatisstockinclothing. Rows arrive as a PageInfo of StatisStockSkuDTO.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                .getstatisstockinclothing(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisStockSkuDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StatisStockSkuDTO>> result) throws Exception {
                        super.accept(result);
                        // Code 1000 passes the page on. Any other code toasts the server message
                        // and calls getStatisStockInClothingFail.
                        if (result.getCode() == 1000) {
                            mView.getStatisStockInClothingSuccess(result.getData());
                        } else {
                            ToastUtils.showShort(result.getMsg());
                            mView.getStatisStockInClothingFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        // Errors call the same fail method as a rejected reply, so the view
                        // handles both the same way. No toast is shown here.
                        mView.getStatisStockInClothingFail();
                    }
                })
        );
    }


    @Override
    public void getStatisStockInSku(StatisStockForm form) {
        // SKU-level variant sent to getstatisstockinsku. It uses the same form and row type as the
        // clothing query.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                .getstatisstockinsku(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisStockSkuDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StatisStockSkuDTO>> result) throws Exception {
                        super.accept(result);
                        // A rejected reply toasts and reports failure. Success hands the page to
                        // getStatisStockInSkuSuccess.
                        if (result.getCode() == 1000) {
                            mView.getStatisStockInSkuSuccess(result.getData());
                        } else {
                            ToastUtils.showShort(result.getMsg());
                            mView.getStatisStockInSkuFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        // The error path reports failure without a toast.
                        mView.getStatisStockInSkuFail();
                    }
                })
        );
    }


    @Override
    public void getStatisStockInSum(StatisStockForm form) {
        // Fetches one StatisStockSumDTO from getstatisstockinsum.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                .getstatisstockinsum(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StatisStockSumDTO>>() {
                    @Override
                    public void accept(WebApiResult<StatisStockSumDTO> result) throws Exception {
                        super.accept(result);
                        // Only a 1000 reply updates the view. Other codes produce no callback.
                        if (result.getCode() == 1000) {
                            mView.getStatisStockInSumSuccess(result.getData());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Errors go only to the base FailConsumer, with no view callback.
                        super.accept(e);
                    }
                })
        );
    }

    @Override
    public void getImgList(ClothingIdForm form) {
        // Shows the dialog when mView is non-null before starting the image request.
        if (mView != null)
            mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi()
                .getimagebyclothingid(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                    @Override
                    public void accept(WebApiResult<List<ImageUrlDto>> result) throws Exception {
                        // hideDialog runs before the base consumer and the code check, so every
                        // reply closes the dialog.
                        if (mView != null)
                            mView.hideDialog();
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            // Images go to getImgeListSuccess on code 1000. Otherwise the only
                            // feedback is the toast.
                            mView.getImgeListSuccess(result.getData());
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);
                        // Closing the dialog is the only view action on error.
                        if (mView != null)
                            mView.hideDialog();
                    }
                })
        );
    }

    @Override
    public void getDeptShopList() {
        // Shows the dialog without a null check, then requests getDeptShopList with an empty
        // BaseHttpBean.create() body.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .getDeptShopList(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<DeptShopDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<DeptShopDTO>> result) throws Exception {
                        super.accept(result);
                        // hideDialog comes after the base consumer and before branching, so both
                        // outcomes close the dialog.
                        mView.hideDialog();
                        if (result.getCode() == 1000) {
                            mView.getDeptShopListSuccess(result.getData());
                        } else {
                            ToastUtils.showShort(result.getMsg());
                            // getDeptShooListFail is called by its declared name, after the toast.
                            mView.getDeptShooListFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        mView.hideDialog();
                        // The error path hides the dialog and reports failure, like a rejected
                        // reply but without a toast.
                        mView.getDeptShooListFail();
                    }
                })
        );
    }

}
