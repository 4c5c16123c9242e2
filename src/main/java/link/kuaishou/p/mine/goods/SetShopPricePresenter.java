/*
 * Fetches the shop categories for the shop-price screen. Two methods call the same endpoint with a
 * request built without a form, and they differ only in which view callback receives the list. A
 * code of 1000 hands the data to onGetShopSuccess or onGetShopSuccess2, so the view can tell which
 * request answered; any other code goes to onFail. Neither call shows a dialog, and both register
 * their subscription with the view's main subscription container.
 */
package link.kuaishou.p.mine.goods;

import android.util.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.goods.MasterShopCategroyDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class SetShopPricePresenter extends BasePresenter<ISetShopPriceInterface.ISetShopPriceView> implements ISetShopPriceInterface.ISetShopPricePresenter {

    public SetShopPricePresenter(ISetShopPriceInterface.ISetShopPriceView view) {
        super(view);
    }


    @Override
    public void getShop() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getmastershopcategroyinfo(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<MasterShopCategroyDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<MasterShopCategroyDTO>> result) throws Exception {
                        super.accept(result);
                        // Only code 1000 delivers data; the category list is passed on as
                        // returned.
                        if (result.getCode() == 1000) {
                            mView.onGetShopSuccess(result.getData());
                        } else {
                            mView.onFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // A transport error gets only FailConsumer's own handling, and the view
                        // receives no callback for it.
                        super.accept(e);
                    }
                }));
    }

    @Override
    public void getShop2() {
        // Sends the same request as getShop, so a change to the endpoint or request body must be
        // made in both methods. Only the success callback differs.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getmastershopcategroyinfo(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<MasterShopCategroyDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<MasterShopCategroyDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            // The server message is logged even on success before the list is
                            // handed to the second callback.
                            Log.w("test", result.getMsg());
                            mView.onGetShopSuccess2(result.getData());
                        } else {
                            mView.onFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                    }
                }));
    }
}
