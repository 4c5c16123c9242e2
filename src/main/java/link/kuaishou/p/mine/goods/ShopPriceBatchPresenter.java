/*
 * Loads the shop category list for the batch-price screen and hands it to the view. getShop shows
 * the loading dialog, runs the request on an RxJava IO thread and handles the reply on the Android
 * main thread, so view calls in the callbacks run on the UI thread. The dialog is hidden in both
 * the success and the error callback. The subscription is held in the view's composite disposable,
 * so the view controls how long it lives.
 */
package link.kuaishou.p.mine.goods;

import com.blankj.utilcode.util.ToastUtils;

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

public class ShopPriceBatchPresenter extends BasePresenter<IShopPriceBatchInterface.IShopPriceBatchView>
        implements IShopPriceBatchInterface.IShopPriceBatchPresenter{
    public ShopPriceBatchPresenter(IShopPriceBatchInterface.IShopPriceBatchView mView) {
        super(mView);
    }

    @Override
    public void getShop() {
        mView.showDialog();
        // Adding the request to the view's CompositeDisposable means that disposing that container
        // cancels it, and then neither callback runs.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getmastershopcategroyinfo(BaseHttpBean.create())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessConsumer<WebApiResult<List<MasterShopCategroyDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<MasterShopCategroyDTO>> listWebApiResult) throws Exception {
                        super.accept(listWebApiResult);
                        mView.hideDialog();
                        // Only code 1000 reaches onGetShopSuccess. Any other code shows the
                        // server's message as a short toast, and the view gets nothing more.
                        if (listWebApiResult.getCode() == 1000) {
                            mView.onGetShopSuccess(listWebApiResult.getData());
                        } else {
                            ToastUtils.showShort(listWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // A thrown error only hides the dialog. The view gets no failure callback,
                        // and no message is shown here.
                        mView.hideDialog();
                    }
                }));
    }
}
