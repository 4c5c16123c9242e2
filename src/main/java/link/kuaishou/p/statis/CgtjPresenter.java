/*
 * Serves a statistics screen with three Retrofit requests: images for one clothing item, a page of
 * StatisStockClothingDTO rows for a StatisStockForm, and their StatisStockSumDTO totals. Each
 * request runs on the io scheduler and is observed on the Android main thread. Its Disposable is
 * added to the view's main subscription container. Only the image request shows and hides the
 * dialog. The paged request calls getStatisProcureClothingFail both on a code other than 1000 and
 * on an error, while the totals request reports only success.
 */
package link.kuaishou.p.statis;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.StatisStockClothingDTO;
import link.kuaishou.m.statis.StatisStockForm;
import link.kuaishou.m.statis.StatisStockSumDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class CgtjPresenter extends BasePresenter<ICgtjInterface.ICgtjView> implements ICgtjInterface.ICgtjPresenter{
    public CgtjPresenter(ICgtjInterface.ICgtjView view) {
        super(view);
    }

    /**
     * Shows the dialog only when a view is attached, then asks the goods API for the images of the
     * clothing item in the form.
     */
    @Override
    public void getImgList(ClothingIdForm form) {
        if (mView != null){
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi()
                .getimagebyclothingid(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                    @Override
                    public void accept(WebApiResult<List<ImageUrlDto>> realOrdersBeanListBaseHttpBean) throws Exception {
                        // The dialog is hidden before the base accept and the code check, so it
                        // closes for 1000 and for any other code alike.
                        if (mView != null){
                            mView.hideDialog();
                        }
                        super.accept(realOrdersBeanListBaseHttpBean);
                        if (realOrdersBeanListBaseHttpBean.getCode() == 1000){
                            mView.getImgeListSuccess(realOrdersBeanListBaseHttpBean.getData());
                        }else {
                            ToastUtils.showShort(realOrdersBeanListBaseHttpBean.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null){
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Requests one page of rows without a dialog; the page and filters come from the caller's
     * form.
     */
    @Override
    public void getStatisProcureClothing(StatisStockForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                .getstatispurchaseclothingpage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisStockClothingDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StatisStockClothingDTO>> xsOrderForm) throws Exception {
                        super.accept(xsOrderForm);
                        if (xsOrderForm.getCode() == 1000) {
                            mView.getStatisProcureClothingSuccess(xsOrderForm.getData());
                        } else {
                            // The fail callback runs before the toast and is called again from the
                            // error handler below, so the view hears of failure on both paths.
                            mView.getStatisProcureClothingFail();
                            ToastUtils.showShort(xsOrderForm.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.getStatisProcureClothingFail();
                    }
                }));
    }

    /**
     * Fetches the totals for a StatisStockForm, also without a dialog.
     */
    @Override
    public void getStatisProcureSum(StatisStockForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                .getstatispurchasesum(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StatisStockSumDTO>>() {
                    @Override
                    public void accept(WebApiResult<StatisStockSumDTO> xsOrderForm) throws Exception {
                        super.accept(xsOrderForm);
                        // Codes other than 1000 and thrown errors reach neither the view nor a
                        // toast.
                        if (xsOrderForm.getCode() == 1000) {
                            mView.getStatisProcureSumSuccess(xsOrderForm.getData());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));
    }
}
