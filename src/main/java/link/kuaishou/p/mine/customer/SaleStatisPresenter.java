/*
 * Presenter that loads one page of sale orders for a SaleOrderQueryForm and passes the PageInfo of
 * SaleOrderPageDTO to the view. The request runs on the io scheduler and its result arrives on the
 * main thread. Its Disposable is kept in the view's main CompositeDisposable. A code of 1000 goes
 * to getsaleorderpageSuccess; any other code or a thrown error goes to getFail.
 */
package link.kuaishou.p.mine.customer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.SaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class SaleStatisPresenter extends BasePresenter<ISaleStatisInterface.ISaleStatisView> implements
        ISaleStatisInterface.ISaleStatisPresenter {

    public SaleStatisPresenter(ISaleStatisInterface.ISaleStatisView view) {
        super(view);
    }


    @Override
    public void getsaleorderpage(SaleOrderQueryForm orderQueryForm) {
         // No loading dialog is shown for this request, and the endpoint called on the customer
         // API is getExchangeBillPage.
         mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                 .getExchangeBillPage(BaseHttpBean.create(orderQueryForm))
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new SuccessConsumer<WebApiResult<PageInfo<SaleOrderPageDTO>>>() {
                     @Override
                     public void accept(WebApiResult<PageInfo<SaleOrderPageDTO>> pageInfoWebApiResult) throws Exception {
                         // The base SuccessConsumer sees the result before the code is checked.
                         super.accept(pageInfoWebApiResult);
                         // Only code 1000 counts as success; the server message is not shown for
                         // other codes.
                         if (pageInfoWebApiResult.getCode() == 1000){
                             mView.getsaleorderpageSuccess(pageInfoWebApiResult.getData());
                         }else {
                             mView.getFail();
                         }
                     }
                 }, new FailConsumer<Throwable>() {
                     @Override
                     public void accept(Throwable throwable) throws Exception {
                         super.accept(throwable);
                         // On error the view is null-checked before getFail, while the success
                         // path calls mView directly.
                         if (mView != null) {
                             mView.getFail();
                         }
                     }
                 }));
    }
}
