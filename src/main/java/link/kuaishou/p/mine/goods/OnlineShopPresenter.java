/*
 * Fetches a shop list for a view, filtered by a ShopStatusForm, by calling getMyShopsList on the
 * shops API off the main thread and handling the reply on the main thread. The success handler is
 * a plain RxJava Consumer rather than a SuccessConsumer, so no shared result handling runs before
 * the code check. Code 1000 hands the list to getShopListSuccess, and other codes toast the
 * message. Errors go through FailConsumer and close the dialog.
 */
package link.kuaishou.p.mine.goods;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.goods.ShopStatusForm;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;

public class OnlineShopPresenter extends BasePresenter<IOnlineShopInterface.IOnlineShopView> implements IOnlineShopInterface.IOnlineShopPresenter {
    public OnlineShopPresenter(IOnlineShopInterface.IOnlineShopView view) {
        super(view);
    }

    @Override
    public void getShopList(ShopStatusForm shopStatusForm) {
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getShopsApi().getMyShopsList(BaseHttpBean.create(shopStatusForm))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<WebApiResult<List<CurrentShopDTO>>>() {
                            @Override
                            public void accept(WebApiResult<List<CurrentShopDTO>> listWebApiResult) throws Exception {
                                // The dialog is closed first on the result path, whatever the
                                // code, so it is closed for a success and a failed code alike.
                                mView.hideDialog();
                                if (listWebApiResult.getCode()==1000){
                                    mView.getShopListSuccess(listWebApiResult.getData());
                                }else{
                                    ToastUtils.showShort(listWebApiResult.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                if(mView!=null){
                                    mView.hideDialog();
                                }
                            }
                        })
        );


    }
}
