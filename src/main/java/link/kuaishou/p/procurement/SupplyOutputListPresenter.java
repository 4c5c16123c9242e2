/*
 * Loads one page of stock-out records for a sale-order query form and reports to the list view by
 * one of three callbacks. The request runs on the io scheduler, results arrive on the main thread,
 * and the disposable is kept in the view's main subscription. No dialog is shown; code 1000
 * delivers the PageInfo, 1002 calls getStockFailNoPermission without a toast, and any other code
 * toasts getMsg() before getStockFail.
 */
package link.kuaishou.p.procurement;

import com.blankj.utilcode.util.ToastUtils;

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

public class SupplyOutputListPresenter extends BasePresenter<ISupplyOutputListInterface.ISupplyInputListView> implements ISupplyOutputListInterface.ISupplyInputListPresenter {
    public SupplyOutputListPresenter(ISupplyOutputListInterface.ISupplyInputListView view) {
        super(view);
    }

    @Override
    public void getStockIn(SaleOrderQueryForm dto) {
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getStockOutApi()
                        .getstockoutpage(BaseHttpBean.create(dto))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StockOutPageDTO>>>() {
                            @Override
                            public void accept(WebApiResult<PageInfo<StockOutPageDTO>> result) throws Exception {
                                super.accept(result);
                                if (result.getCode() == 1000){
                                    mView.getStockInSuccess(result.getData());
                                }else if(result.getCode() == 1002){
                                    // The 1002 branch shows no toast, leaving any message about
                                    // the missing permission to the view.
                                    mView.getStockFailNoPermission();
                                }else {
                                    ToastUtils.showShort(result.getMsg());
                                    mView.getStockFail();
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                super.accept(e);
                                // A thrown error reaches the same getStockFail callback as an
                                // unrecognised code, but without the toast.
                                if (mView!=null){mView.getStockFail();}
                            }
                        })
        );
    }
}
