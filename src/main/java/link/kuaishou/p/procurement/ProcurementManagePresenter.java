/*
 * Fetches a page of supply records for a procurement list screen, choosing one of two server
 * endpoints from the value that the view's getFromView returns. Both branches wrap the
 * SupplyPageForm with BaseHttpBean, request on the io scheduler, handle the reply on the main
 * thread, and add the subscription to the view's main subscription container. Replies are handled
 * the same way in both: code 1000 passes the PageInfo to getProListSuccess. Any other code toasts
 * the message and calls getProListFail, and a transport error also calls getProListFail.
 */
package link.kuaishou.p.procurement;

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

public class ProcurementManagePresenter extends BasePresenter<IProcurementManageInterface.IProcurementManageView> implements IProcurementManageInterface.IProcurementManagePresenter {


    public ProcurementManagePresenter(IProcurementManageInterface.IProcurementManageView IProcurementManageView) {
        super(IProcurementManageView);
    }


    @Override
    public void getProcurementList(SupplyPageForm f) {

        // Returns quietly when there is no view or no subscription container. No success or fail
        // callback fires, so the view gets no word that the request was skipped.
        if(mView  == null || mView.getMainSubscription() == null){
            return;
        }




        // A getFromView value of 21 or 25 selects getsupplypagepurchase. Any other value, for
        // example 0, uses getsupplypage. getFromView is read at most twice, once per comparison.
        if (mView.getFromView()  == 21  ||  mView.getFromView()  == 25)
        {
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().getsupplypagepurchase(BaseHttpBean.create(f))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<PageInfo<SupplyPageDTO>>>() {
                        @Override
                        public void accept(WebApiResult<PageInfo<SupplyPageDTO>> pageInfoWebApiResult) throws Exception {
                            super.accept(pageInfoWebApiResult);
                            if (pageInfoWebApiResult.getCode() == 1000) {
                                mView.getProListSuccess(pageInfoWebApiResult.getData());

                            } else {
                                ToastUtils.showShort(pageInfoWebApiResult.getMsg());
                                // Calls getProListFail after the toast, so the view gets a failure
                                // callback on non-success codes as well as on errors.
                                mView.getProListFail();
                            }

                        }
                    }, new FailConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                            // Transport errors end in the same getProListFail callback as
                            // non-success codes, giving the view one place to reset its list
                            // state.
                            mView.getProListFail();
                        }
                    }));
        }
        else{

            // Identical to the other branch except for the endpoint, so any change to reply
            // handling must be made in both.
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().getsupplypage(BaseHttpBean.create(f))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<PageInfo<SupplyPageDTO>>>() {
                        @Override
                        public void accept(WebApiResult<PageInfo<SupplyPageDTO>> pageInfoWebApiResult) throws Exception {
                            super.accept(pageInfoWebApiResult);
                            if (pageInfoWebApiResult.getCode() == 1000) {
                                mView.getProListSuccess(pageInfoWebApiResult.getData());

                            } else {
                                ToastUtils.showShort(pageInfoWebApiResult.getMsg());
                                mView.getProListFail();
                            }

                        }
                    }, new FailConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                            // Like the first branch, this ends every error in getProListFail after
                            // the base FailConsumer has run.
                            mView.getProListFail();

                        }
                    }));
        }
    }
}
