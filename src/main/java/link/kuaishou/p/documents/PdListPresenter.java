/*
 * Loads one page of stock-check records for a list screen. The progress dialog is shown only for
 * pages after the first. The result is split three ways: 1000 passes the PageInfo to the view,
 * 1002 reports a permission failure, and any other code reports a plain failure. On a network
 * error the view hides the dialog and gets the plain failure callback before FailConsumer's
 * default handling runs.
 */
package link.kuaishou.p.documents;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.StockCheckPageDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class PdListPresenter extends BasePresenter<IPdListInterface.IPdListView> implements IPdListInterface.IPdListPresenter {

    public PdListPresenter(IPdListInterface.IPdListView view) {
        super(view);
    }

    @Override
    public void getPdList(SaleOrderQueryForm queryForm) {
        // Page 1 opens no dialog; page 2 and later do. For example, pageNum 1 skips showDialog,
        // but the response still calls hideDialog.
        if(mView!=null&&queryForm.getPageNum()>1){
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockCheckApi().getstockcheckpage(BaseHttpBean.create(queryForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StockCheckPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StockCheckPageDTO>> pageInfoWebApiResult) throws Exception {
                        // The dialog is hidden before the result is examined, so it closes
                        // whatever code comes back.
                        mView.hideDialog();
                        super.accept(pageInfoWebApiResult);
                        if(pageInfoWebApiResult.getCode()== 1000){
                            mView.getPdListSuccess(pageInfoWebApiResult.getData());
                        }else if (pageInfoWebApiResult.getCode() == 1002) {
                            mView.getPdListFailByPermission();
                        }else {
                            mView.getPdListFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The view is null-checked here before the dialog and failure callbacks
                        // are used.
                        if(mView!=null){
                            mView.hideDialog();
                            mView.getPdListFail();
                        }
                        super.accept(throwable);
                    }
                }));
    }

}
