/*
 * Fetches one page of reconciliation sequence records from the statis API and hands the whole
 * PageInfo to the view. The form is wrapped with BaseHttpBean.create, sent on the io scheduler and
 * observed on the main thread, with the subscription kept in the view's CompositeDisposable. The
 * presenter tracks no page number, so each call sends the form exactly as the caller built it.
 */
package link.kuaishou.p.mine.customer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.statis.CsrCustomerReconcileForm;
import link.kuaishou.m.statis.ReconcileSeqPageDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class CollectStatisPresenter extends BasePresenter<ICollectStatisInterface.ICollectStatisView>implements ICollectStatisInterface.ICollectStatisPresenter{
    public CollectStatisPresenter(ICollectStatisInterface.ICollectStatisView view) {
        super(view);
    }

    @Override
    public void getReconcileSeqPage(CsrCustomerReconcileForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getreconcileseqpage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ReconcileSeqPageDTO>>>(){
                               @Override
                               public void accept(WebApiResult<PageInfo<ReconcileSeqPageDTO>> t) throws Exception {
                                   super.accept(t);
                                   // Code 1000 delivers the data; any other code calls getFail,
                                   // which takes no message, so the server text is dropped.
                                   if (t.getCode()==1000){
                                       mView.getReconcileSeqPageSuccess(t.getData());
                                   }else{
                                       mView.getFail();
                                   }

                               }
                           }
                        ,new FailConsumer<Throwable>() {
                               @Override
                               public void accept(Throwable t) throws Exception {
                                   super.accept(t);
                                   // The error path also ends in getFail after FailConsumer runs,
                                   // so the view sees a server rejection and a thrown error the
                                   // same way.
                                   if (mView != null) {
                                       mView.getFail();
                                   }

                               }
                           })
        );
    }

}
