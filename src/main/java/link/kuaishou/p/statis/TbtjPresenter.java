/*
 * Serves an allot statistics view with four independent requests. Three use the same
 * StatisStockForm: a paged per-clothing list, a per-department result and a totals record. The
 * fourth loads the image list for one clothing item. Each request runs on the IO scheduler,
 * delivers on the Android main thread, and is added to the view's main subscription collection.
 * Results with code 1000 go to the matching success callback, while the way other outcomes reach
 * the view differs from method to method.
 */
package link.kuaishou.p.statis;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.StatisAllotClothingPageDTO;
import link.kuaishou.m.statis.StatisAllotDeptDTO;
import link.kuaishou.m.statis.StatisAllotSumDTO;
import link.kuaishou.m.statis.StatisStockForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class TbtjPresenter extends BasePresenter<ITbtjInterface.ITbtjView> implements ITbtjInterface.IITbtjPresenter {

    public TbtjPresenter(ITbtjInterface.ITbtjView view) {
        super(view);
    }

    /**
     * Loads one page of per-clothing rows from getStatisAllotClothingPage.
     */
    @Override
    public void getStatisTbClothing(StatisStockForm statisStockForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getStatisAllotClothingPage(BaseHttpBean.create(statisStockForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisAllotClothingPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StatisAllotClothingPageDTO>> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            mView.getStatisTbClothingSuccess(pageInfoWebApiResult.getData());
                        } else {
                            // A non-1000 code both toasts the server message and calls
                            // getStatisTbClothingFail, so the view learns of the failure even
                            // though the message is shown here.
                            ToastUtils.showShort(pageInfoWebApiResult.getMsg());
                            mView.getStatisTbClothingFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // A thrown error calls the same fail callback, with no toast and no
                        // message.
                        mView.getStatisTbClothingFail();
                    }
                }));
    }

    /**
     * Loads the per-department result, with callbacks that follow the same pattern as
     * getStatisTbClothing.
     */
    @Override
    public void getStatisTbDept(StatisStockForm statisStockForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getStatisAllotDept(BaseHttpBean.create(statisStockForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StatisAllotDeptDTO>>() {
                    @Override
                    public void accept(WebApiResult<StatisAllotDeptDTO> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            mView.getStatisTbDeptSuccess(pageInfoWebApiResult.getData());
                        } else {
                            ToastUtils.showShort(pageInfoWebApiResult.getMsg());
                            // Server errors get a toast plus the fail callback, while thrown
                            // errors below get the fail callback alone.
                            mView.getStatisTbDeptFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.getStatisTbDeptFail();
                    }
                }));
    }

    /**
     * Loads the totals record. Only a response with code 1000 reaches the view.
     */
    @Override
    public void getStatisTbSum(StatisStockForm statisStockForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getStatisAllotSum(BaseHttpBean.create(statisStockForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StatisAllotSumDTO>>() {
                    @Override
                    public void accept(WebApiResult<StatisAllotSumDTO> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        // Any other code, like any thrown error, ends without a toast or a view
                        // callback.
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            mView.getStatisTbSumSuccess(pageInfoWebApiResult.getData());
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
     * Makes the same goods-API image request as the stock account presenter: it shows a dialog
     * first, and both outcomes hide it.
     */
    @Override
    public void getImgList(ClothingIdForm clothingIdForm) {
        //显示正在加载的加载框
        if (mView != null) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getimagebyclothingid(BaseHttpBean.create(clothingIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                    // Hiding happens before the base consumer runs and before the code is checked,
                    // so an error code also closes the dialog.
                    @Override
                    public void accept(WebApiResult<List<ImageUrlDto>> pageInfoWebApiResult) throws Exception {
                        //隐藏加载框
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        super.accept(pageInfoWebApiResult);
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            mView.getImgeListSuccess(pageInfoWebApiResult.getData());
                        } else {
                            // Error codes only produce a toast, and getImgeListSuccess is not
                            // called.
                            ToastUtils.showShort(pageInfoWebApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Thrown errors close the dialog without showing a toast.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }
}
