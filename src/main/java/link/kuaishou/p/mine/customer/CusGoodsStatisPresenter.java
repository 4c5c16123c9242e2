/*
 * Loads customer goods-sale statistics one page at a time, and the images of one clothing item,
 * and passes each result to its view. Each request wraps its form with BaseHttpBean.create, runs
 * on the RxJava io scheduler, is observed on the Android main thread, and is added to the view's
 * main subscription. A result code of 1000 counts as success and hands the data to a view
 * callback; other codes and thrown errors follow a separate path in each method.
 */
package link.kuaishou.p.mine.customer;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.customer.ExchangeBillPageForm;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.StatisClothingSaleDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class CusGoodsStatisPresenter extends BasePresenter<ICusGoodsStatisInterface.ICusGoodsStatisView> implements ICusGoodsStatisInterface.ICusGoodsStatisPresenter {


    /**
     * Creates a new instance of this class; provides the view.
     */
    public CusGoodsStatisPresenter(ICusGoodsStatisInterface.ICusGoodsStatisView iGoodListView) {
        super(iGoodListView);
    }

    @Override
    public void getCusGoodsPage(ExchangeBillPageForm pageCourt) {
        // Fetches one page of clothing sale statistics without showing a dialog, so both failure
        // paths report to the view only through getFail.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi()
                .getClothingSalePage(BaseHttpBean.create(pageCourt))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisClothingSaleDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StatisClothingSaleDTO>> loginBeanWebApiResult) throws Exception {
                        super.accept(loginBeanWebApiResult);
                        // Only code 1000 passes the page data on; any other code calls getFail and
                        // drops the server message.
                        if (loginBeanWebApiResult.getCode()==1000){
                            mView.getCusGoodsPageSuccess(loginBeanWebApiResult.getData());

                        }else {
                            mView.getFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // The error path checks for a null view before calling getFail; the
                        // success path calls the view directly.
                        if (mView != null) {
                            mView.getFail();
                        }
                    }
                })
        );
    }

    @Override
    public void getImgList(ClothingIdForm clothingIdForm) {
        // A progress dialog is shown before the request. Each completion path hides it: on success
        // before the code is checked, and on error after the base handling.
        if (mView != null){
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi()
                .getimagebyclothingid(BaseHttpBean.create(clothingIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                    @Override
                    public void accept(WebApiResult<List<ImageUrlDto>> loginBeanWebApiResult) throws Exception {
                        // Hiding first, before the base handling and the code check, closes the
                        // dialog on both the 1000 branch and the other branch.
                        if (mView != null){
                            mView.hideDialog();
                        }
                        super.accept(loginBeanWebApiResult);
                        if (loginBeanWebApiResult.getCode()==1000){
                            mView.getImgeListSuccess(loginBeanWebApiResult.getData());
                        }else {
                            // Any code other than 1000 shows the server message as a short toast,
                            // and the view gets no failure callback.
                            ToastUtils.showShort(loginBeanWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // A thrown error only hides the dialog after the base handling, and the
                        // view receives neither an image list nor a failure callback.
                        if (mView != null){
                            mView.hideDialog();
                        }
                    }
                })
        );
    }
}
