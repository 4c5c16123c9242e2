/*
 * Fetches tech-factory account sequence data, factory detail and share data from the statistics
 * API and passes each result to the bound view. Every request follows one shape: the form is
 * wrapped with BaseHttpBean.create, the call runs on the IO scheduler, results are delivered on
 * the Android main thread, and the subscription is added to the view's main subscription
 * collection. A result code of 1000 counts as success and sends the data to a view success
 * callback, while other codes and thrown errors get failure handling that differs per method. The
 * share methods open a progress dialog first and close it themselves only on failure, so success
 * callbacks run with the dialog still open.
 */
package link.kuaishou.p.statis.factory;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.mine.customer.AccountShareBean;
import link.kuaishou.m.statis.factory.TechAccountSeqForm;
import link.kuaishou.m.statis.factory.TechAccountSeqSingleDTO;
import link.kuaishou.m.statis.factory.TechFacIdForm;
import link.kuaishou.m.statis.factory.TechFacInfoSingleDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class TechAccountPresenter extends BasePresenter<ITechAccountInterface.IProcureAccountView> implements ITechAccountInterface.IProcureAccountPresenter {

    public TechAccountPresenter(ITechAccountInterface.IProcureAccountView view) {
        super(view);
    }

    @Override
    public void getData(final TechAccountSeqForm seqForm) {
        // The pipeline is registered in the view's main subscription collection so pending
        // requests are tracked together with the view rather than left unreferenced.
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getStatisApi().gettechfactoryaccountseq(BaseHttpBean.create
                        (seqForm))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<TechAccountSeqSingleDTO>>() {
                            @Override
                            public void accept(WebApiResult<TechAccountSeqSingleDTO> data) throws Exception {
                                super.accept(data);
                                // Only code 1000 is success, and the page number picks the
                                // callback: pageNum 1 (or 0 or lower) goes to getDataSuccess as a
                                // fresh list, while pageNum 2 or more goes to onLoadMoreSuccess so
                                // the view can append.
                                if (data.getCode() == 1000) {
                                    if (seqForm.getPageNum() > 1)
                                        mView.onLoadMoreSuccess(data.getData());
                                    else
                                        mView.getDataSuccess(data.getData());
                                } else {
                                    // A server-side rejection uses the same getDataFail callback
                                    // as a thrown error below, passing the server message.
                                    mView.getDataFail(data.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                // Throwable.getMessage() can return null for some exceptions, so
                                // getDataFail may receive null here.
                                mView.getDataFail(throwable.getMessage());
                            }
                        })
        );
    }

    @Override
    public void getDetailData(String id) {
        // The id is put into a TechFacIdForm through its chained setter and then wrapped the same
        // way as the list request.
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getStatisApi().
                        getTechFacInfoSingle(BaseHttpBean.create(TechFacIdForm.create().
                                setTechFactoryId(id)))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<TechFacInfoSingleDTO>>() {
                            @Override
                            public void accept(WebApiResult<TechFacInfoSingleDTO> data) throws Exception {
                                super.accept(data);
                                if (data.getCode() == 1000) {
                                    mView.getDetailSuccess(data.getData());
                                } else {
                                    // A non-1000 code only shows the server message as a short
                                    // toast, and the view gets no failure callback, so its detail
                                    // state stays as it was.
                                    ToastUtils.showShort(data.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Errors here only reach the base consumer, and nothing on the
                                // view is updated.
                                super.accept(throwable);
                            }
                        })
        );
    }

    @Override
    public void getShareUrl(TechAccountSeqForm techAccountSeqForm) {

    }

    @Override
    public void getShareListData(TechAccountSeqForm techAccountSeqForm) {
        // The dialog is shown before subscribing so it covers the whole request; on success it
        // stays open and getShareListSuccess runs while it is still showing.
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getStatisApi().getAccountSeqShareInfoTech(BaseHttpBean.create(techAccountSeqForm))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<AccountShareBean>>() {
                            @Override
                            public void accept(WebApiResult<AccountShareBean> data) throws Exception {
                                super.accept(data);
                                if (data.getCode() == 1000)
                                    mView.getShareListSuccess(data.getData());
                                else {
                                    // On a non-1000 code the dialog is closed before the toast and
                                    // before getShareListFail, so the view's failure handler
                                    // starts with no dialog showing.
                                    mView.hideDialog();
                                    ToastUtils.showShort(data.getMsg());
                                    mView.getShareListFail();
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                // Thrown errors close the dialog but, unlike the non-1000 branch
                                // above, do not call getShareListFail.
                                mView.hideDialog();
                            }
                        })
        );
    }

    @Override
    public void getShareDetailListData(TechAccountSeqForm techAccountSeqForm) {
        // Same flow as getShareListData, but against the detail endpoint and with the detail
        // success and fail callbacks.
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getStatisApi().getAccountSeqShareInfoDetailTech(BaseHttpBean.create(techAccountSeqForm))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<AccountShareBean>>() {
                            @Override
                            public void accept(WebApiResult<AccountShareBean> data) throws Exception {
                                super.accept(data);
                                if (data.getCode() == 1000)
                                    mView.getShareDetailListSuccess(data.getData());
                                else {
                                    mView.hideDialog();
                                    ToastUtils.showShort(data.getMsg());
                                    mView.getShareDetailListFail();
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                mView.hideDialog();
                            }
                        })
        );
    }

    @Override
    public void getShareExcel(TechAccountSeqForm techAccountSeqForm) {
        // This sends the same request as getShareListData, and only the success target differs, so
        // the view's Excel callback receives the same share payload the list callback would.
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getStatisApi().getAccountSeqShareInfoTech(BaseHttpBean.create(techAccountSeqForm))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<AccountShareBean>>() {
                            @Override
                            public void accept(WebApiResult<AccountShareBean> data) throws Exception {
                                super.accept(data);
                                if (data.getCode() == 1000)
                                    mView.getShareExcelSuccess(data.getData());
                                else {
                                    // Unlike the list variant there is no view fail callback here,
                                    // so closing the dialog and showing the toast are the only
                                    // failure handling.
                                    mView.hideDialog();
                                    ToastUtils.showShort(data.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                mView.hideDialog();
                            }
                        })
        );
    }

    @Override
    public void getShareDetailListExcel(TechAccountSeqForm techAccountSeqForm) {
        // Mirrors getShareExcel but against the detail endpoint, matching the request that
        // getShareDetailListData sends.
        mView.showDialog();
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getStatisApi().getAccountSeqShareInfoDetailTech(BaseHttpBean.create(techAccountSeqForm))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<AccountShareBean>>() {
                            @Override
                            public void accept(WebApiResult<AccountShareBean> data) throws Exception {
                                super.accept(data);
                                if (data.getCode() == 1000)
                                    mView.getShareDetailListExcelSuccess(data.getData());
                                else {
                                    mView.hideDialog();
                                    ToastUtils.showShort(data.getMsg());
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                mView.hideDialog();
                            }
                        })
        );
    }
}
