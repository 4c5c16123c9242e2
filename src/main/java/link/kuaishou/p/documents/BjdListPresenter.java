/*
 * Loads one page of QuotationPageDTO records for a list view. getXsdList posts the query form to
 * getQuotationPage on the io scheduler, handles the reply on the main thread and registers the
 * subscription with the view's CompositeDisposable. The reply code picks one of three callbacks:
 * 1000 hands over the PageInfo, 1002 goes to the permission callback, and any other code ends in
 * getXsdListFail, as a thrown error does.
 */
package link.kuaishou.p.documents;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.QuotationPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class BjdListPresenter extends BasePresenter<IBjdListInterface.IXsdListView> implements IBjdListInterface.IXsdListPresenter {

    public BjdListPresenter(IBjdListInterface.IXsdListView view) {
        super(view);
    }

    /**
     * The dialog opens only past the first page: pageNum 1 shows none, pageNum 2 shows it.
     * hideDialog still runs on every reply, even when nothing was shown.
     */
    @Override
    public void getXsdList(SaleOrderQueryForm form) {
        if (mView != null && form.getPageNum() > 1){
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi()
                .getQuotationPage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<QuotationPageDTO>>>(){
                               @Override
                               public void accept(WebApiResult<PageInfo<QuotationPageDTO>> data) throws Exception
                               {
                                   // Closing the dialog before super.accept means it is closed
                                   // even if the shared success handling throws.
                                   mView.hideDialog();
                                   super.accept(data);
                                   if (data.getCode() == 1000){
                                       mView.getXsdListSuccess(data.getData());
                                   }else if (data.getCode() == 1002){
                                       mView.getXsdListFailByPermission();
                                   }else {
                                       mView.getXsdListFail();
                                   }
                               }
                           },
                        new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable error) throws Exception {
                                // Checks mView because onDestroy may have cleared it, and reports
                                // the failure to the view before FailConsumer's own handling runs.
                                if (mView != null){
                                    mView.hideDialog();
                                    mView.getXsdListFail();
                                }
                                super.accept(error);
                            }
                        }
                )
        );
    }
}
