/*
 * Loads a paged list of supply entries for a selection screen. getProcurementList wraps the form
 * with BaseHttpBean.create and posts it to the procurement API's getsupplypagepurchase. The
 * network call runs on the IO scheduler and the callbacks on the Android main thread. A result
 * code of 1000 passes the PageInfo of SupplyPageDTO to getProListSuccess, and every other outcome
 * calls getProListFail.
 */
package link.kuaishou.p.statis;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.procurement.SupplyPageForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class SelectSupplyPresenter extends BasePresenter<ISelectSupplyInterface.IProcurementManageView> implements ISelectSupplyInterface.IProcurementManagePresenter {
    public SelectSupplyPresenter(ISelectSupplyInterface.IProcurementManageView mainView) {
        super(mainView);
    }

    @Override
    public void getProcurementList(SupplyPageForm form) {
        // The Disposable from subscribe goes into the view's main subscription, the same way as in
        // the other presenters in this package.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi()
                .getsupplypagepurchase(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<SupplyPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<SupplyPageDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000){
                            mView.getProListSuccess(result.getData());
                        } else{
                            // Any code other than 1000 is shown to the user as a toast with the
                            // server message before getProListFail is called.
                            ToastUtils.showShort(result.getMsg());
                            mView.getProListFail();
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // A transport or parsing error calls the same getProListFail as a bad
                        // result code, but shows no toast here.
                        mView.getProListFail();

                    }
                }));
    }

}
