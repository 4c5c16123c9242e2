/*
 * Loads the shop's payment method list for the payment picker: getData posts an empty PageDTO to
 * the sale-order shop-pay endpoint on the IO scheduler, delivers the result on the main thread and
 * registers the Disposable with the view's main subscription.
 */
package link.kuaishou.p.saleorder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class SelectPaymentPresenter extends BasePresenter<ISelectPaymentInterface.ISelectPaymentView> implements ISelectPaymentInterface.ISelectPaymentPresenter{
    public SelectPaymentPresenter(ISelectPaymentInterface.ISelectPaymentView view) {
        super(view);
    }

    /**
     * Code 1000 passes the whole list to onSuccess; any other code passes the server message to
     * onFail.
     */
    @Override
    public void getData() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance()
            .getSaleOrderApi()
            .getshoppaylist(BaseHttpBean.create(PageDTO.create()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<SaleOrderShopPayDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<SaleOrderShopPayDTO>> listWebApiResult) throws Exception {
                        super.accept(listWebApiResult);
                            if (listWebApiResult.getCode() == 1000) {
                                mView.onSuccess(listWebApiResult.getData());
                            } else {
                                mView.onFail(listWebApiResult.getMsg());
                            }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // A network or parse failure reports onFail with an empty message, and
                        // only when mView is still non-null.
                        if (mView != null) {
                            mView.onFail("");
                        }
                    }
                }));
    }
}
