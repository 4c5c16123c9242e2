/*
 * Loads distribution statistics per clothing item plus their summary from the statis API. It also
 * fetches the user's shop list and switches the current shop through the shops API. Each request
 * runs on the RxJava IO scheduler, delivers to the Android main thread, and is added to the view's
 * main subscription container. Code 1000 marks a successful reply. The list request reports
 * rejection to the view as a message string instead of a toast. getMyShopsList hands back its
 * isFirst flag, so the view can tell the first load from later ones.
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

public class PhtjPresenter extends BasePresenter<IPhtjInterface.IPhtjView> implements IPhtjInterface.IPhtjPresenter {

    public PhtjPresenter(IPhtjInterface.IPhtjView view) {
        super(view);
    }

    @Override
    public void getStatisDisClothing(StatisSaleForm form) {
        // Sends the StatisSaleForm to getstatisdisclothing. The view receives a PageInfo page of
        // StatisDisClothingDTO.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                .getstatisdisclothing(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StatisDisClothingDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StatisDisClothingDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getStatisDisClothingSuccess(result.getData());
                        } else {
                            // On a non-1000 code the server's message string goes to the view's
                            // fail callback. No toast is shown here, unlike the stock presenters.
                            mView.getStatisDisClothingFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Transport errors reach only the base FailConsumer.
                        // getStatisDisClothingFail is not called, so the view is told nothing.
                        super.accept(e);
                    }
                })
        );
    }

    @Override
    public void getStatisDisClothingSum(StatisSaleForm form) {
        // Fetches the summary as one StatisDisClothingSumDTO for the same form type as the list.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                .getstatisdisclothingsum(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StatisDisClothingSumDTO>>() {
                    @Override
                    public void accept(WebApiResult<StatisDisClothingSumDTO> result) throws Exception {
                        super.accept(result);
                        // Only code 1000 reaches the view. Other codes and errors leave the
                        // current summary as it is.
                        if (result.getCode() == 1000) {
                            mView.getStatisDisClothingSumSuccess(result.getData());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                    }
                })
        );
    }

    @Override
    public void getMyShopsList(boolean isFirst) {
        // The dialog is skipped when isFirst is true, but hideDialog still runs on every reply and
        // error. For example, with isFirst=true the sequence is a request, a reply, then
        // hideDialog with no matching showDialog.
        if (!isFirst)
            mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi()
                .getMyShopsList(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CurrentShopDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<CurrentShopDTO>> result) throws Exception {
                        super.accept(result);
                        mView.hideDialog();
                        if (result.getCode() == 1000) {
                            // The same isFirst value goes back with the CurrentShopDTO list, so
                            // the view can tell a first load from a later refresh.
                            mView.getMyShopsListSuccess(result.getData(), isFirst);
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        mView.hideDialog();
                    }
                })
        );
    }

    @Override
    public void setCurrentShop(String shopId) {
        // Builds the body by chaining ChangeCustomerShopDTO.create().setShopId(shopId) and
        // wrapping it with BaseHttpBean.create.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi()
                .setShop(BaseHttpBean.create(ChangeCustomerShopDTO.create().setShopId(shopId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        // Only code 1000 calls setShopSuccess. Any other code is dropped with no
                        // toast and no callback.
                        if (result.getCode() == 1000) {
                            mView.setShopSuccess();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Errors are left to the base FailConsumer, and the view is not notified.
                        super.accept(e);
                    }
                })
        );
    }

}
