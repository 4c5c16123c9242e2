/*
 * Loads and saves a goods item's online-listing records for a view, and both methods follow the
 * same RxJava path. Each shows the view's dialog, sends the form wrapped by BaseHttpBean.create
 * through the goods API, runs the request on the io scheduler and delivers the result on the
 * Android main thread. The Disposable from subscribe is added to the view's getMainSubscription()
 * holder. On a result the dialog is closed, and only code 1000 reaches the view's success
 * callback, while any other code is shown as a short toast of the server message. On an error the
 * base FailConsumer runs and the dialog is closed.
 */
package link.kuaishou.p.mine.goods;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.goods.ClothingHccOnlineDTO;
import link.kuaishou.m.mine.goods.SaveClothingHccOnlineDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class KdbShopPresenter extends BasePresenter<IKdbShopInterface.IKdbShopView>  implements IKdbShopInterface.IKdbShopPresenter {
    public KdbShopPresenter(IKdbShopInterface.IKdbShopView view) {
        super(view);
    }

    @Override
    public void getKdbShopList(ClothingIdForm clothingIdForm) {
        mView.showDialog();
        // Adding the subscription to the view's holder ties its Disposable to whatever disposal
        // that holder performs; nothing in this class disposes it directly.
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getGoodsApi().getClothingHccOnlineList(BaseHttpBean.create(clothingIdForm))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<List<ClothingHccOnlineDTO>>>() {
                            @Override
                            public void accept(WebApiResult<List<ClothingHccOnlineDTO>> listWebApiResult) throws Exception {
                                // The dialog is closed before the base consumer runs and before
                                // the code is checked, so a toast for a failed code appears with
                                // the dialog already gone.
                                if(mView!=null){
                                    mView.hideDialog();
                                }
                                super.accept(listWebApiResult);
                                // For example, a result with code 1000 passes its data list to
                                // getKdbShopListSuccess, while code 1001 only toasts getMsg() and
                                // calls no view method.
                                if (listWebApiResult.getCode()==1000){
                                    mView.getKdbShopListSuccess(listWebApiResult.getData());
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

    @Override
    public void saveKdbShop(SaveClothingHccOnlineDTO saveClothingHccOnlineDTO) {
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getGoodsApi().saveClothingHccOnline(BaseHttpBean.create(saveClothingHccOnlineDTO))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult>() {
                            @Override
                            public void accept(WebApiResult webApiResult) throws Exception {
                                if(mView!=null){
                                    mView.hideDialog();
                                }
                                super.accept(webApiResult);
                                // Saving carries no data back: code 1000 just calls saveSuccess,
                                // so the view learns only that the save was accepted.
                                if (webApiResult.getCode()==1000){
                                    mView.saveSuccess();
                                }else{
                                    ToastUtils.showShort(webApiResult.getMsg());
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
