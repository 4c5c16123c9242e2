/*
 * Serves a customer account statement screen. It loads the paged account sequence, the customer
 * detail, a share token, share and print data, Excel export data, and the check list with its sum.
 * Every call wraps its form with BaseHttpBean.create, runs on the io scheduler, delivers on the
 * main thread and adds the subscription to the view's main subscription. Code 1000 hands the data
 * to a per-call view callback, while other codes mostly show the server message as a toast. Calls
 * that open a progress dialog close it in their non-1000 and error branches; only getShareUrl also
 * closes it on success.
 */
package link.kuaishou.p.mine.customer;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.customer.AccountShareBean;
import link.kuaishou.m.mine.customer.CheckBillDTO;
import link.kuaishou.m.mine.customer.CsrCustomerAccountSeqForm;
import link.kuaishou.m.mine.customer.CsrCustomerAccountSeqSignleDTO;
import link.kuaishou.m.mine.customer.CsrCustomerInfoForm;
import link.kuaishou.m.mine.customer.CustomerDetailBean;
import link.kuaishou.m.mine.customer.UnCheckSumDTO;
import link.kuaishou.m.saleorder.ShareBean;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class CustomerAccountPresenter extends BasePresenter<ICustomerAccountInterface.ICustomerAccountView> implements ICustomerAccountInterface.ICustomerAccountPresenter {


    /**
     * Creates a new instance of this class; provides the view.
     */
    public CustomerAccountPresenter(ICustomerAccountInterface.ICustomerAccountView iGoodListView) {
        super(iGoodListView);
    }

    /**
     * Uses one endpoint for both the first load and paging, and lets the form's page number choose
     * the view callback.
     */
    @Override
    public void getData(CsrCustomerAccountSeqForm seqForm) {

        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .getCsrCustomerAccountSeq(BaseHttpBean.create(seqForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CsrCustomerAccountSeqSignleDTO>>() {
                    @Override
                    public void accept(WebApiResult<CsrCustomerAccountSeqSignleDTO> loginBeanWebApiResult) throws Exception {
                        super.accept(loginBeanWebApiResult);
                        if (loginBeanWebApiResult.getCode() == 1000) {
                            // Page 2 or higher appends through onLoadMoreSuccess. Page 1, or any
                            // value of 1 or less such as 0, replaces the data through
                            // getDataSuccess.
                            if (seqForm.getPageNum() > 1) {
                                mView.onLoadMoreSuccess(loginBeanWebApiResult.getData());
                            } else {
                                mView.getDataSuccess(loginBeanWebApiResult.getData());

                            }
                        } else {
                            // Any code other than 1000 reports the server message through
                            // getDataFail rather than a toast, so the view decides how to show it.
                            mView.getDataFail(loginBeanWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A thrown error gets the base FailConsumer handling, then the view
                        // receives getDataFail with the error message.
                        super.accept(throwable);
                        if (mView != null) {
                            mView.getDataFail(throwable.getMessage());
                        }
                    }
                })
        );
    }

    /**
     * Builds a CsrCustomerInfoForm from the id alone. A code other than 1000 only shows a toast,
     * and a thrown error gets only the base FailConsumer handling with no view callback.
     */
    @Override
    public void getDetailData(String csrCustomerId) {

        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .getCustomerDetail(BaseHttpBean.create(CsrCustomerInfoForm.create().setCsrCustomerId(csrCustomerId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CustomerDetailBean>>() {
                    @Override
                    public void accept(WebApiResult<CustomerDetailBean> loginBeanWebApiResult) throws Exception {
                        super.accept(loginBeanWebApiResult);
                        if (loginBeanWebApiResult.getCode() == 1000) {
                            mView.getDetailSuccess(loginBeanWebApiResult.getData());
                        } else {
                            ToastUtils.showShort(loginBeanWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                })
        );
    }

    @Override
    public void getShareUrl(CsrCustomerAccountSeqForm seqForm) {
        // The view is dereferenced here without a null check, so the view must be attached when
        // this is called.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .getOrderShareToken(BaseHttpBean.create(seqForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ShareBean>>() {
                    @Override
                    public void accept(WebApiResult<ShareBean> loginBeanWebApiResult) throws Exception {
                        // The dialog is hidden before the base handling and the code check, so it
                        // closes whether the token request succeeds or returns another code.
                        mView.hideDialog();
                        super.accept(loginBeanWebApiResult);
                        if (loginBeanWebApiResult.getCode() == 1000) {
                            mView.getShareSuccess(loginBeanWebApiResult.getData());
                        } else {
                            ToastUtils.showShort(loginBeanWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                })
        );
    }

    /**
     * Requests the summary share data from getAccountSeqShareInfoOne. On code 1000 this presenter
     * leaves the dialog open; only the other-code branch and the error branch close it.
     */
    @Override
    public void getShareListData(CsrCustomerAccountSeqForm seqForm) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .getAccountSeqShareInfoOne(BaseHttpBean.create(seqForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<AccountShareBean>>() {
                    @Override
                    public void accept(WebApiResult<AccountShareBean> loginBeanWebApiResult) throws Exception {
                        super.accept(loginBeanWebApiResult);
                        if (loginBeanWebApiResult.getCode() == 1000) {
                            mView.getShareListSuccess(loginBeanWebApiResult.getData());
                        } else {
                            // For a code other than 1000 the steps run in order: close the dialog,
                            // show the server message, then tell the view through
                            // getShareListFail.
                            mView.hideDialog();
                            ToastUtils.showShort(loginBeanWebApiResult.getMsg());
                            mView.getShareListFail();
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

    /**
     * Same flow as getShareListData, but it calls the detail endpoint
     * getAccountSeqShareInfoOneDetail and reports through the detail-list callbacks.
     */
    @Override
    public void getShareDetailListData(CsrCustomerAccountSeqForm seqForm) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .getAccountSeqShareInfoOneDetail(BaseHttpBean.create(seqForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<AccountShareBean>>() {
                    @Override
                    public void accept(WebApiResult<AccountShareBean> loginBeanWebApiResult) throws Exception {
                        super.accept(loginBeanWebApiResult);
                        if (loginBeanWebApiResult.getCode() == 1000) {
                            mView.getShareDetailListSuccess(loginBeanWebApiResult.getData());
                        } else {
                            mView.hideDialog();
                            ToastUtils.showShort(loginBeanWebApiResult.getMsg());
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


    /**
     * Calls the same endpoint as getShareListData but routes the data to getShareExcelSuccess. On
     * a code other than 1000 it gives only a toast and sends no failure callback to the view.
     */
    @Override
    public void getShareExcel(CsrCustomerAccountSeqForm seqForm) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .getAccountSeqShareInfoOne(BaseHttpBean.create(seqForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<AccountShareBean>>() {
                    @Override
                    public void accept(WebApiResult<AccountShareBean> loginBeanWebApiResult) throws Exception {
                        super.accept(loginBeanWebApiResult);
                        if (loginBeanWebApiResult.getCode() == 1000) {
                            mView.getShareExcelSuccess(loginBeanWebApiResult.getData());
                        } else {
                            mView.hideDialog();
                            ToastUtils.showShort(loginBeanWebApiResult.getMsg());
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

    /**
     * Calls the same detail endpoint as getShareDetailListData and routes code 1000 data to
     * getShareDetailListExcelSuccess. A code other than 1000 only closes the dialog and shows a
     * toast.
     */
    @Override
    public void getShareDetailListExcel(CsrCustomerAccountSeqForm seqForm) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .getAccountSeqShareInfoOneDetail(BaseHttpBean.create(seqForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<AccountShareBean>>() {
                    @Override
                    public void accept(WebApiResult<AccountShareBean> loginBeanWebApiResult) throws Exception {
                        super.accept(loginBeanWebApiResult);
                        if (loginBeanWebApiResult.getCode() == 1000) {
                            mView.getShareDetailListExcelSuccess(loginBeanWebApiResult.getData());
                        } else {
                            mView.hideDialog();
                            ToastUtils.showShort(loginBeanWebApiResult.getMsg());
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


    /**
     * Fetches detail data for printing and passes isShare unchanged to the view, so one request
     * serves both printing and sharing. A code other than 1000 reports through
     * getShareDetailListFail.
     */
    @Override
    public void getPrintDetailListData(CsrCustomerAccountSeqForm seqForm, boolean isShare) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .getAccountSeqShareInfoOneDetail(BaseHttpBean.create(seqForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<AccountShareBean>>() {
                    @Override
                    public void accept(WebApiResult<AccountShareBean> loginBeanWebApiResult) throws Exception {
                        super.accept(loginBeanWebApiResult);
                        if (loginBeanWebApiResult.getCode() == 1000) {
                            mView.getPrintDetailListSuccess(loginBeanWebApiResult.getData(), isShare);
                        } else {
                            mView.hideDialog();
                            ToastUtils.showShort(loginBeanWebApiResult.getMsg());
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

    /**
     * Loads a page of check bills without opening a dialog. The success consumer skips the base
     * accept call, so code 1000 data goes straight to getCheckSuccess.
     */
    @Override
    public void getCheckList(CsrCustomerAccountSeqForm seqForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .getCheckList(BaseHttpBean.create(seqForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<CheckBillDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<CheckBillDTO>> loginBeanWebApiResult) throws Exception {
                        if (loginBeanWebApiResult.getCode() == 1000) {
                            mView.getCheckSuccess(loginBeanWebApiResult.getData());
                        } else {
                            // The failure branches still hide the dialog and call getCheckFail, so
                            // the view can end its loading state even though this method opened no
                            // dialog.
                            mView.hideDialog();
                            ToastUtils.showShort(loginBeanWebApiResult.getMsg());
                            mView.getCheckFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                            mView.getCheckFail();
                        }
                    }
                })
        );
    }

    /**
     * Fetches the check-list totals without a dialog and without the base success handling. A code
     * other than 1000 shows only a toast, and a thrown error gets only the base handling.
     */
    @Override
    public void getCheckSum(CsrCustomerAccountSeqForm seqForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .getCheckListSum(BaseHttpBean.create(seqForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<UnCheckSumDTO>>() {
                    @Override
                    public void accept(WebApiResult<UnCheckSumDTO> loginBeanWebApiResult) throws Exception {
                        if (loginBeanWebApiResult.getCode() == 1000) {
                            mView.getCheckSumSuccess(loginBeanWebApiResult.getData());
                        } else {
                            ToastUtils.showShort(loginBeanWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                })
        );
    }

    /**
     * The summary counterpart of getPrintDetailListData: it calls getAccountSeqShareInfoOne,
     * forwards isShare to getPrintListSuccess, and on a code other than 1000 still calls
     * getShareDetailListFail.
     */
    @Override
    public void getPrintListData(CsrCustomerAccountSeqForm seqForm, boolean isShare) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .getAccountSeqShareInfoOne(BaseHttpBean.create(seqForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<AccountShareBean>>() {
                    @Override
                    public void accept(WebApiResult<AccountShareBean> loginBeanWebApiResult) throws Exception {
                        super.accept(loginBeanWebApiResult);
                        if (loginBeanWebApiResult.getCode() == 1000) {
                            mView.getPrintListSuccess(loginBeanWebApiResult.getData(), isShare);
                        } else {
                            mView.hideDialog();
                            ToastUtils.showShort(loginBeanWebApiResult.getMsg());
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
}
