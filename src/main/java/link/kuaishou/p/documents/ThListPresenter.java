/*
 * Loads one page of stock-back records and passes the outcome to the view. The form is wrapped by
 * BaseHttpBean.create, the call runs on the IO scheduler, and the result is handled on the Android
 * main thread. The subscription is added to the view's main subscription, and a received response
 * or an error ends in getThListSuccess or getThListFail.
 */
package link.kuaishou.p.documents;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.StockBackPageDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class ThListPresenter extends BasePresenter<IThListInterface.IThListView> implements IThListInterface.IThListPresenter {
    public ThListPresenter(IThListInterface.IThListView mView) {
        super(mView);
    }

    @Override
    public void getThList(SaleOrderQueryForm saleOrderQueryForm) {
        // The dialog appears only for pages after the first: pageNum 2 shows it and pageNum 1 does
        // not. The success consumer still calls hideDialog either way.
        if (mView != null && saleOrderQueryForm.getPageNum() > 1) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockBackApi()
                .getstockbackpage(BaseHttpBean.create(saleOrderQueryForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StockBackPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StockBackPageDTO>> stockBackPageDTOPageInfoWebApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(stockBackPageDTOPageInfoWebApiResult);
                        // Only result code 1000 passes the page data on. Every other code goes to
                        // the same fail callback that a thrown error uses.
                        if (stockBackPageDTOPageInfoWebApiResult.getCode() == 1000) {
                            mView.getThListSuccess(stockBackPageDTOPageInfoWebApiResult.getData());
                        } else {
                            mView.getThListFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mView != null) {
                            mView.hideDialog();
                            mView.getThListFail();
                        }
                        super.accept(throwable);
                    }
                }));
    }
}
