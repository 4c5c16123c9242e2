/*
 * Presenter that loads one page of stock-out records for a SaleOrderQueryForm through the
 * stock-out API and passes the PageInfo of StockOutPageDTO to the view. The call runs on the io
 * scheduler and its result is observed on the main thread. The Disposable joins the view's main
 * CompositeDisposable. Code 1000 leads to getStockOutSuccess, while any other code or an error
 * leads to getFail.
 */
package link.kuaishou.p.mine.customer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.StockOutPageDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class SendStatisPresenter extends BasePresenter<ISendStatisInterface.ISendStatisView> implements
        ISendStatisInterface.ISendStatisPresenter {

    public SendStatisPresenter(ISendStatisInterface.ISendStatisView view) {
        super(view);
    }

    @Override
    public void getsendgetpage(SaleOrderQueryForm orderQueryForm) {
         // It reuses the sale-order query form, but the request goes to the stock-out API, not the
         // customer API.
         mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi()
                 .getsendgetpage(BaseHttpBean.create(orderQueryForm))
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StockOutPageDTO>>>() {
                     @Override
                     public void accept(WebApiResult<PageInfo<StockOutPageDTO>> pageInfoWebApiResult) throws Exception {
                         // The base SuccessConsumer handles the result before the view is
                         // notified.
                         super.accept(pageInfoWebApiResult);
                         // A non-1000 code calls getFail without showing the server message.
                         if (pageInfoWebApiResult.getCode() == 1000){
                             mView.getStockOutSuccess(pageInfoWebApiResult.getData());
                         }else {
                             mView.getFail();
                         }
                     }
                 }, new FailConsumer<Throwable>() {
                     @Override
                     public void accept(Throwable throwable) throws Exception {
                         super.accept(throwable);
                         // The view may be null when the error arrives, so it is checked before
                         // getFail.
                         if (mView != null) {
                             mView.getFail();
                         }
                     }
                 }));
    }
}
