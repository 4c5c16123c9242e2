/*
 * Presenter that loads one page of stock-in records for a query form and reports a three-way
 * result to the view. Code 1000 hands the PageInfo to getStockInSuccess, code 1002 calls
 * getStockFailNoPermission with no message, and any other code toasts the server message and calls
 * getStockFail. A thrown error also ends in getStockFail, so the view gets a failure callback for
 * both server and transport failures.
 */
package link.kuaishou.p.procurement;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.StockInPageDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class SupplyInputListPresenter extends BasePresenter<ISupplyInputListInterface.ISupplyInputListView> implements ISupplyInputListInterface.ISupplyInputListPresenter {

    public SupplyInputListPresenter(ISupplyInputListInterface.ISupplyInputListView mView) {
        super(mView);
    }

    @Override
    public void getStockIn(SaleOrderQueryForm saleOrderQueryForm) {
        // The query form is wrapped by BaseHttpBean and the subscription is added to the view's
        // container like every other request in this package.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockInApi().getstockinpage(BaseHttpBean.create(saleOrderQueryForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StockInPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StockInPageDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getStockInSuccess(result.getData());
                        } else if (result.getCode() == 1002) {
                            // 1002: no permission
                            mView.getStockFailNoPermission();
                        } else {
                            // The toast comes before getStockFail, so the user sees the server
                            // message even if the view's failure handling only resets its list
                            // state.
                            ToastUtils.showShort(result.getMsg());
                            mView.getStockFail();
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable value) throws Exception {
                        super.accept(value);
                        // The null check guards against the view being gone when the error arrives
                        // on the main thread.
                        if (mView != null) {
                            mView.getStockFail();
                        }
                    }
                }));
    }

}
