/*
 * Loads one page of sales orders for the list view. getStockIn sends the query form to the sale
 * order API's page call on an IO thread and reports back on the main thread. No loading dialog is
 * shown here. The view gets getStockFail both for codes other than 1000 and 1002 and for stream
 * errors, so it hears of every failure except the permission case, which has its own callback.
 */
package link.kuaishou.p.home;

import com.blankj.utilcode.util.ToastUtils;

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

public class SalesOrderListPresenter extends BasePresenter<ISalesOrderListInterface.ISalesOrderListView> implements ISalesOrderListInterface.ISalesOrderListPresenter {

    public SalesOrderListPresenter(ISalesOrderListInterface.ISalesOrderListView view) {
        super(view);
    }


    @Override
    public void getStockIn(SaleOrderQueryForm saleOrderQueryForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi()
                .getsaleorderpage(BaseHttpBean.create(saleOrderQueryForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<SaleOrderPageDTO>>>(){
                    @Override
                    public void accept(WebApiResult <PageInfo <SaleOrderPageDTO>> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        // Routing: 1000 passes the PageInfo to getStockInSuccess, 1002 calls
                        // getStockFailNoPermission without a toast, and any other code toasts the
                        // message and then calls getStockFail.
                        if (pageInfoWebApiResult.getCode() == 1000){
                            mView.getStockInSuccess(pageInfoWebApiResult.getData());
                        }else if (pageInfoWebApiResult.getCode() == 1002){
                            mView.getStockFailNoPermission();
                        }else {
                            ToastUtils.showShort(pageInfoWebApiResult.getMsg());
                            mView.getStockFail();
                        }
                    }
                },new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // A stream error gives getStockFail but no toast, and only while a view is
                        // attached.
                        if (mView!=null){
                            mView.getStockFail();
                        }
                    }
                }));
    }
}
