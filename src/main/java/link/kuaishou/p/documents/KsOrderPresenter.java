/*
 * Sends an unlock request for one order to the stock-out API. The request is wrapped with
 * BaseHttpBean.create and run on the IO scheduler, and its result is delivered on the main thread.
 * The subscription is added to the view's CompositeDisposable. The success handler does nothing
 * with the result, and errors go to FailConsumer's default handling.
 */
package link.kuaishou.p.documents;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class KsOrderPresenter extends BasePresenter<IKsOrderInterface.IKsOrderView> implements IKsOrderInterface.IKsOrderPresenter {

    public KsOrderPresenter(IKsOrderInterface.IKsOrderView view) {
        super(view);
    }

    @Override
    public void unLockOrder(OrderIdForm orderIdForm) {
        // The Disposable goes into the view's container, so the request is cancelled when that
        // container is disposed.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().unLockOrder(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));

    }
}
