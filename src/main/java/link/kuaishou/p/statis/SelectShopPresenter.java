/*
 * Loads a paged list of shops for a selection screen. getProcurementList wraps the form with
 * BaseHttpBean.create and sends it through the shops API's getShopsList. The request runs on the
 * RxJava IO scheduler, and its callbacks run on the Android main thread, so the view is only
 * touched from the UI thread. A result code of 1000 hands the PageInfo to getProListSuccess. Any
 * other code, or a thrown error, ends in getProListFail.
 */
package link.kuaishou.p.statis;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.shops.ShopInfoPageDTO;
import link.kuaishou.m.procurement.SupplyPageForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class SelectShopPresenter extends BasePresenter<ISelectShopInterface.IProcurementManageView> implements ISelectShopInterface.IProcurementManagePresenter {
    public SelectShopPresenter(ISelectShopInterface.IProcurementManageView mainView) {
        super(mainView);
    }

    @Override
    public void getProcurementList(SupplyPageForm form) {
        // subscribe returns a Disposable, which is added to the view's main subscription so the
        // view side holds the handle to this in-flight request.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi()
                .getShopsList(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ShopInfoPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<ShopInfoPageDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000){
                            mView.getProListSuccess(result.getData());
                        } else{
                            // A non-1000 code first shows the server message as a short toast,
                            // then signals failure so the list can leave its loading state.
                            ToastUtils.showShort(result.getMsg());
                            mView.getProListFail();
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.getProListFail();

                    }
                }));
    }

}
