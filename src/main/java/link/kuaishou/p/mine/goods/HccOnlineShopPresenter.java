/*
 * Loads the online shop list for one screen. The request runs on the io scheduler, its result is
 * observed on the main thread, and its Disposable joins the view's getMainSubscription()
 * container. The loading dialog is shown first and hidden on success or failure. A code of 1000
 * hands the list to getShopListSuccess; any other code shows the server message as a short toast.
 */
package link.kuaishou.p.mine.goods;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.shops.ShopInfoPageDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class HccOnlineShopPresenter extends BasePresenter<IHccOnlineShopInterface.IHccOnlineShopView> implements IHccOnlineShopInterface.IHccOnlineShopPresenter {

    public HccOnlineShopPresenter(IHccOnlineShopInterface.IHccOnlineShopView mView) {
        super(mView);
    }

    @Override
    public void getShopList() {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getHccOnlineShopList(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ShopInfoPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<ShopInfoPageDTO>> result) throws Exception {
                        // The dialog is hidden before the base consumer's accept runs, so it is
                        // already closed if anything after this point throws.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getShopListSuccess(result.getData());
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // On failure the dialog is hidden only when the view is still set; no
                        // other view callback runs.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                })
        );
    }
}
