/*
 * Drives a statistics screen about sent clothing. It fetches a paged detail list and its summary,
 * loads the user's shops, and switches the current shop. Each method wraps its input with
 * BaseHttpBean.create, calls the statis or shops API, runs the request on the IO scheduler, and
 * delivers the callbacks on the Android main thread. The Disposable from each request is added to
 * the view's main subscription. A response counts as usable only when its code is 1000. The list
 * and summary are separate requests, so their results can reach the view in either order.
 */
package link.kuaishou.p.statis;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.shops.ChangeCustomerShopDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.statis.StatisDisClothingDTO;
import link.kuaishou.m.statis.StatisDisClothingSumDTO;
import link.kuaishou.m.statis.StatisSaleForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class ShtjPresenter extends BasePresenter<IShtjInterface.IPhtjView>implements IShtjInterface.IPhtjPresenter {
    public ShtjPresenter(IShtjInterface.IPhtjView mainView) {
        super(mainView);
    }

    @Override
    public void getStatisDisClothing(StatisSaleForm form) {
        // The success and failure paths both end in getStatisDisClothingFail, so the view gets
        // exactly one terminal callback per request. The message comes from the server on a bad
        // code, or from the throwable on an error.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                .getstatissendclothing(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisDisClothingDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StatisDisClothingDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode()==1000){
                            mView.getStatisDisClothingSuccess(result.getData());
                        } else{
                            mView.getStatisDisClothingFail(result.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Throwable.getMessage can return null, so the view may receive a null
                        // message on this path.
                        mView.getStatisDisClothingFail(throwable.getMessage());
                    }
                }));
    }

    @Override
    public void getStatisDisClothingSum(StatisSaleForm form) {
        // Only code 1000 reaches the view. Any other code, and any thrown error, produce no view
        // callback and no toast for the summary.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                .getstatissendclothingsum(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StatisDisClothingSumDTO>>() {
                    @Override
                    public void accept(WebApiResult<StatisDisClothingSumDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode()==1000){
                            mView.getStatisDisClothingSumSuccess(result.getData());
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));
    }

    @Override
    public void getMyShopsList(boolean isFirst) {
        // On the first load (isFirst true) no progress dialog is shown. Both callbacks below still
        // call hideDialog whatever isFirst was.
        if (!isFirst){
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi()
                .getMyShopsList(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CurrentShopDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<CurrentShopDTO>> result) throws Exception {
                        super.accept(result);
                        mView.hideDialog();
                        if (result.getCode() == 1000){
                            // isFirst is captured by the inner class and forwarded unchanged, so
                            // the view can tell the initial load from a later one.
                            mView.getMyShopsListSuccess(result.getData(),isFirst);
                        } else{
                            ToastUtils.showShort(result.getMsg());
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

    @Override
    public void setCurrentShop(String shopID) {
        // The request body is built with the fluent
        // ChangeCustomerShopDTO.create().setShopId(shopID) and then wrapped by
        // BaseHttpBean.create.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi()
                .setShop(BaseHttpBean.create(ChangeCustomerShopDTO
                        .create().setShopId(shopID)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        if (result.getCode() == 1000){
                            // Only code 1000 triggers setShopSuccess. Any other code leaves the
                            // view without a callback.
                            mView.setShopSuccess();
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
