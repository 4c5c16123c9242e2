/*
 * Loads supplier reconciliation data for a view: a paged list through getCsrcustomerreconcile and
 * a single totals record through getCsrcustomerreconcileSum, both built from the same form type.
 * The page call sends its results to a first-page callback or a load-more callback, depending on
 * the form's page number. Both requests run on the IO scheduler, report on the Android main
 * thread, and are added to the view's main subscription collection.
 */
package link.kuaishou.p.statis;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.statis.CsrCustomerReconcileDTO;
import link.kuaishou.m.statis.CsrCustomerReconcileForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class SupplyReconcilePresenter extends BasePresenter<ISupplyReconcileInterface.ISupplyReconcileView>
        implements ISupplyReconcileInterface.ISupplyReconcilePresenter {

    public SupplyReconcilePresenter(ISupplyReconcileInterface.ISupplyReconcileView view) {
        super(view);
    }

    /**
     * The form is final because the success consumer reads its page number after the response
     * arrives, to decide which callback gets the data.
     */
    @Override
    public void getCsrcustomerreconcile(final CsrCustomerReconcileForm csrCustomerReconcileForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                .getSupplyReconciliaPage(BaseHttpBean.create(csrCustomerReconcileForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<CsrCustomerReconcileDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<CsrCustomerReconcileDTO>> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            // Pages past the first go to getLoadMoreSuccess, and a page number of
                            // 1 or lower goes to getCsrcustomerreconcileSuccess. For example,
                            // pageNum 2 is treated as loading more, while pageNum 1 is a fresh
                            // load.
                            if (csrCustomerReconcileForm.getPageNum() > 1) {
                                mView.getLoadMoreSuccess(pageInfoWebApiResult.getData());
                            } else {
                                mView.getCsrcustomerreconcileSuccess(pageInfoWebApiResult.getData());
                            }
                        } else {
                            // A non-1000 code sends the server message to the same fail callback,
                            // whichever page was requested.
                            mView.getCsrcustomerreconcileFail(pageInfoWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // Thrown errors reach getCsrcustomerreconcileFail, as non-1000 codes do.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.getCsrcustomerreconcileFail(throwable.getMessage());
                    }
                }));
    }

    /**
     * Fetches the totals row, whose result type is a single CsrCustomerReconcileDTO rather than a
     * page.
     */
    @Override
    public void getCsrcustomerreconcileSum(CsrCustomerReconcileForm csrCustomerReconcileForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                .getSupplyReconciliaSum(BaseHttpBean.create(csrCustomerReconcileForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CsrCustomerReconcileDTO>>() {
                    @Override
                    public void accept(WebApiResult<CsrCustomerReconcileDTO> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            mView.getCsrcustomerreconcileSumSuccess(pageInfoWebApiResult.getData());
                        } else {
                            // Server error codes go to a separate sum fail callback, not to the
                            // list's fail callback.
                            mView.getCsrcustomerreconcileSumFail(pageInfoWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // A thrown error stops at the base FailConsumer, and neither sum callback is
                    // called.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));
    }
}
