/*
 * Loads supplier reconciliation statistics for a view: a paged list and its totals. Both calls
 * wrap the form in BaseHttpBean and run the statistics API request on the io scheduler. They
 * answer on the Android main thread and add their disposable to the view's main subscription. A
 * result code of 1000 counts as success. The list call also reports thrown errors to the view,
 * while the totals call reports only failing codes.
 */
package link.kuaishou.p.statis.factory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.statis.factory.SupplyBlReconcilePageDTO;
import link.kuaishou.m.statis.factory.SupplyBlReconcilesSumDTO;
import link.kuaishou.m.statis.factory.SupplyReconcileForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class SupplyReconcilePresenter extends BasePresenter<ISupplyReconcileInterface.ISupplyReconcileView> implements ISupplyReconcileInterface.ISupplyReconcilePresenter {

    public SupplyReconcilePresenter(ISupplyReconcileInterface.ISupplyReconcileView view) {
        super(view);
    }

    @Override
    public void getCsrcustomerreconcile(SupplyReconcileForm csrCustomerReconcileForm) {

        // The form is read twice: once when it is sent now, and again for its page number when the
        // answer arrives.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                .getSupplyBlReconciliaPage(BaseHttpBean.create(csrCustomerReconcileForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<SupplyBlReconcilePageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<SupplyBlReconcilePageDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            // Page 2 and up go to getLoadMoreSuccess, and page 1 or less goes to
                            // getCsrcustomerreconcileSuccess. For example, pageNum 3 calls
                            // getLoadMoreSuccess.
                            if (csrCustomerReconcileForm.getPageNum() > 1) {
                                mView.getLoadMoreSuccess(result.getData());
                            } else {
                                mView.getCsrcustomerreconcileSuccess(result.getData());

                            }
                        } else {
                            // Failing codes and thrown errors both end in
                            // getCsrcustomerreconcileFail. The first passes the server message,
                            // the second the throwable's message, which may be null.
                            mView.getCsrcustomerreconcileFail(result.getMsg());

                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.getCsrcustomerreconcileFail(throwable.getMessage());

                    }
                }));
    }

    @Override
    public void getCsrcustomerreconcileSum(SupplyReconcileForm csrCustomerReconcileForm) {
        // Takes the same form type as the list, so one filled form can request both the list and
        // its totals.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi()
                .getSupplyBlReconciliaSum(BaseHttpBean.create(csrCustomerReconcileForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<SupplyBlReconcilesSumDTO>>() {
                    @Override
                    public void accept(WebApiResult<SupplyBlReconcilesSumDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getCsrcustomerreconcileSumSuccess(result.getData());
                        } else {
                            // Failing codes get their own sum failure callback, separate from the
                            // list's.
                            mView.getCsrcustomerreconcileSumFail(result.getMsg());

                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Thrown errors reach only the base consumer. The view gets no callback.
                        super.accept(throwable);

                    }
                }));
    }
}
