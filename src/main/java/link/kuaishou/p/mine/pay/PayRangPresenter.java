/*
 * Presenter that loads the sale-order shop pay list and submits a shift-amount request. Both
 * requests show a loading dialog first and hide it in both their success and error handlers. They
 * run on the io scheduler with results on the main thread and are tracked in the view's
 * CompositeDisposable. Only result code 1000 reaches getShopPaySuccess or shiftamountSuccess.
 */
package link.kuaishou.p.mine.pay;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageDTO;
import link.kuaishou.m.mine.Pay.ShiftAmountDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class PayRangPresenter extends BasePresenter<IPayRangInterface.IPayRangView> implements IPayRangInterface.IPayRangPresenter{
    public PayRangPresenter(IPayRangInterface.IPayRangView iPayRangView) {
        super(iPayRangView);
    }

    @Override
    public void getData() {
        mView.showDialog();
        // The list is requested with a default PageDTO.create() body, so the caller supplies no
        // paging values. A non-1000 code only closes the dialog.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getshoppaylist(BaseHttpBean.create(PageDTO.create()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<SaleOrderShopPayDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<SaleOrderShopPayDTO>> listWebApiResult) throws Exception {
                        super.accept(listWebApiResult);
                        mView.hideDialog();
                        if (listWebApiResult.getCode() == 1000){
                            mView.getShopPaySuccess(listWebApiResult.getData());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.hideDialog();
                    }
                }));
    }

    @Override
    public void shiftamount(ShiftAmountDTO shiftAmountDTO) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPayApi().shiftamount(BaseHttpBean.create(shiftAmountDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        super.accept(webApiResult);
                        mView.hideDialog();
                        // On a non-1000 code the server message is shown as a toast and
                        // shiftamountSuccess is not called.
                        if (webApiResult.getCode() == 1000){
                            mView.shiftamountSuccess();
                        } else ToastUtils.showShort(webApiResult.getMsg());
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.hideDialog();
                    }
                }));
    }
}
