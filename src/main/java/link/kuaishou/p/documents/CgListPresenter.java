/*
 * Loads one page of PurchasePageDTO records for a list view. getCgList sends the query form to
 * getpurchaseinfopage on the io scheduler, observes on the main thread and keeps the subscription
 * in the view's CompositeDisposable. Code 1000 passes the PageInfo to getCgListSuccess, 1002 calls
 * getCgListFailByPermission, and any other code or a thrown error calls getCgListFail.
 */
package link.kuaishou.p.documents;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.procurement.PurchasePageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class CgListPresenter extends BasePresenter<ICgListInterface.ICgListView> implements ICgListInterface.ICgListPresenter {

    public CgListPresenter(ICgListInterface.ICgListView view) {
        super(view);
    }

    /**
     * Shows the dialog only when pageNum is above 1, so a first-page load runs without it; the
     * reply handler calls hideDialog either way.
     */
    @Override
    public void getCgList(SaleOrderQueryForm form) {
        if (mView != null && form.getPageNum() > 1){
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi()
                .getpurchaseinfopage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<PurchasePageDTO>>>(){
                               @Override
                               public void accept(WebApiResult<PageInfo<PurchasePageDTO>> data) throws Exception
                               {
                                   mView.hideDialog();
                                   super.accept(data);
                                   // The reply code is split three ways; for example, code 1001 is
                                   // neither success nor permission and lands in getCgListFail.
                                   if (data.getCode() == 1000){
                                       mView.getCgListSuccess(data.getData());
                                   }else if (data.getCode() == 1002){
                                       mView.getCgListFailByPermission();
                                   }else {
                                       mView.getCgListFail();
                                   }
                               }
                           },
                        new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable error) throws Exception {
                                // The null check skips both view calls once onDestroy has cleared
                                // mView; FailConsumer still receives the error afterwards.
                                if (mView != null){
                                    mView.hideDialog();
                                    mView.getCgListFail();
                                }
                                super.accept(error);
                            }
                        }
                )
        );
    }
}
