/*
 * Loads two kinds of paged stock-in lists from the stock-in API with the same query form.
 * getRkList calls getStockInPurchaseStockBackPage and returns StockInPurchaseStockBackDTO pages.
 * getRkOtherList calls getstockinpage and returns StockInPageDTO pages. Each method has its own
 * success, permission-failure and failure callbacks, so the view can keep the two lists apart.
 * Both methods share the dialog rule: it is shown only when pageNum is greater than 1 and hidden
 * on every response or error. Both share the code rule: 1000 delivers the PageInfo, 1002 reports a
 * permission refusal, and anything else fails.
 */
package link.kuaishou.p.documents;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.StockInPageDTO;
import link.kuaishou.m.saleorder.StockInPurchaseStockBackDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class RkListPresenter extends BasePresenter<IRkListInterface.IRkListView> implements IRkListInterface.IRkListPresenter {


    public RkListPresenter(IRkListInterface.IRkListView view) {
        super(view);
    }

    @Override
    public void getRkList(SaleOrderQueryForm queryForm) {
        // Page 1 opens no dialog; later pages do, and the handlers close it either way.
        if (mView != null && queryForm.getPageNum() > 1) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockInApi().getStockInPurchaseStockBackPage(BaseHttpBean.create(queryForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StockInPurchaseStockBackDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StockInPurchaseStockBackDTO>> pageInfoWebApiResult) throws Exception {
                        // The dialog is hidden before the default SuccessConsumer handling and the
                        // code check.
                        mView.hideDialog();
                        super.accept(pageInfoWebApiResult);
                        // Braceless branches: 1000 delivers the page, 1002 goes to the permission
                        // callback, and every other code falls to getRkListFail.
                        if (pageInfoWebApiResult.getCode() == 1000)
                            mView.getRkListSuccess(pageInfoWebApiResult.getData());
                        else if (pageInfoWebApiResult.getCode() == 1002) {
                            mView.getRkListFailByPermission();
                        } else
                            mView.getRkListFail();
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network error hides the dialog and reports the generic failure for
                        // this list only; the other list's callbacks are not touched.
                        if (mView != null) {
                            mView.hideDialog();
                            mView.getRkListFail();
                        }
                        super.accept(throwable);
                    }
                }));
    }

    @Override
    public void getRkOtherList(SaleOrderQueryForm queryForm) {
        // Same dialog rule as getRkList; for example, pageNum 3 opens the dialog before the
        // request is sent.
        if (mView != null && queryForm.getPageNum() > 1) {
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockInApi().getstockinpage(BaseHttpBean.create(queryForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<StockInPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<StockInPageDTO>> pageInfoWebApiResult) throws Exception {
                        // The dialog closes before the response code is inspected.
                        mView.hideDialog();
                        super.accept(pageInfoWebApiResult);
                        // The same 1000, 1002 and other-code split as getRkList, reported through
                        // the other-list callbacks.
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            mView.getRkOtherListSuccess(pageInfoWebApiResult.getData());
                        } else if (pageInfoWebApiResult.getCode() == 1002) {
                            mView.getRkOtherListFailByPermission();
                        } else {
                            mView.getRkOtherListFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The null check keeps a view that has gone away from being called when
                        // the error arrives.
                        if (mView != null) {
                            mView.hideDialog();
                            mView.getRkOtherListFail();
                        }
                        super.accept(throwable);
                    }
                }));
    }
}
