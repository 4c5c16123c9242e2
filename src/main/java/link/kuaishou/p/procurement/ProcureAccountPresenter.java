/*
 * Presenter for a procurement payment list and its share and Excel views. Each method wraps a form
 * in BaseHttpBean.create, calls one procurement API endpoint from RetrofitHelper, runs the call on
 * the RxJava io scheduler and handles the reply on the Android main thread. Each subscription is
 * added to the view's main subscription container. Throughout, a response code of 1000 counts as
 * success and its data goes to a matching view callback; other codes go to a toast or a failure
 * callback. The share methods show a loading dialog first, but the list and Excel methods do not
 * call hideDialog on code 1000.
 */
package link.kuaishou.p.procurement;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.mine.customer.AccountShareBean;
import link.kuaishou.m.procurement.SupplyAccountSeqForm;
import link.kuaishou.m.procurement.SupplyAccountSeqSingleDTO;
import link.kuaishou.m.procurement.SupplyIdForm;
import link.kuaishou.m.procurement.SupplySingleDTO;
import link.kuaishou.m.saleorder.ShareBean;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

/**
 *@Description 采购付款列表的 Presenter
 **/

public class ProcureAccountPresenter extends BasePresenter<IProcureAccountInterface.IProcureAccountView> implements IProcureAccountInterface.IProcureAccountPresenter {
    /**
     * Hands the view to BasePresenter; every method below reaches it through mView.
     */
    public ProcureAccountPresenter(IProcureAccountInterface.IProcureAccountView view) {
        super(view);
    }

    @Override
    public void getData(SupplyAccountSeqForm seqForm) {
        // Loads one page of payment records; the page number in seqForm picks which view callback
        // gets the data.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().getsupplyaccountseq(BaseHttpBean.create(seqForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<SupplyAccountSeqSingleDTO>>() {

                    @Override
                    public void accept(WebApiResult<SupplyAccountSeqSingleDTO> SupplyAccountSeqSingleDTO) throws Exception {
                        super.accept(SupplyAccountSeqSingleDTO);
                        // Only code 1000 is success; any other code sends the server message to
                        // getDataFail.
                        if (SupplyAccountSeqSingleDTO.getCode() == 1000) {
                            // The page number is read when the response arrives, not when the
                            // request is sent, so changing it on the same form object in between
                            // changes the callback. For example, pageNum 1 goes to getDataSuccess,
                            // and pageNum 3 goes to onLoadMoreSuccess.
                            if(seqForm.getPageNum()>1) {
                                mView.onLoadMoreSuccess(SupplyAccountSeqSingleDTO.getData());
                            }else {
                                mView.getDataSuccess(SupplyAccountSeqSingleDTO.getData());
                            }
                        } else {
                            mView.getDataFail(SupplyAccountSeqSingleDTO.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Network and parse errors reuse getDataFail, and getMessage() may return
                        // null, so getDataFail must accept a null message.
                        mView.getDataFail(throwable.getMessage());
                    }
                }));

    }

    @Override
    public void getDetailData(String id) {
        // Fetches one supply record by id; the id is wrapped in a SupplyIdForm before the
        // BaseHttpBean wrapper.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().getSupplySingle(BaseHttpBean.create(SupplyIdForm.create().setSupplyId(id)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<SupplySingleDTO>>() {

                    @Override
                    public void accept(WebApiResult<SupplySingleDTO> SupplySingleDTO) throws Exception {
                        super.accept(SupplySingleDTO);
                        if (SupplySingleDTO.getCode() == 1000) {
                            mView.getDetailSuccess(SupplySingleDTO.getData());
                        } else {
                            // On a non-1000 code the user sees a toast, and no view callback is
                            // made.
                            ToastUtils.showShort(SupplySingleDTO.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a thrown error only the base consumer's handling runs, and this
                        // method calls nothing on the view.
                        super.accept(throwable);
                    }
                }));
    }

    @Override
    public void getShareUrl(SupplyAccountSeqForm form) {
        // Shows the dialog before subscribing; both consumers below close it.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().getAccountSeqShareToken(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ShareBean>>() {

                    @Override
                    public void accept(WebApiResult<ShareBean> result) throws Exception {
                        // The dialog is closed before the code check, so it closes for both
                        // success and server-side failure.
                        mView.hideDialog();
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getShareSuccess(result.getData());
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // mView is checked for null before hideDialog on the error path.
                        if(mView!=null){
                            mView.hideDialog();
                        }
                    }
                }));
    }

    @Override
    public void getShareListData(SupplyAccountSeqForm form) {
        // Shows the dialog, then fetches the share data for the list from getaccountseqone.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().getaccountseqone(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<AccountShareBean>>() {

                    @Override
                    public void accept(WebApiResult<AccountShareBean> result) throws Exception {
                        super.accept(result);
                        // On code 1000 the dialog stays open when getShareListSuccess is called;
                        // only the failure branches close it here.
                        if (result.getCode() == 1000) {
                            mView.getShareListSuccess(result.getData());
                        } else {
                            // A server failure closes the dialog, shows the message and then calls
                            // getShareListFail, in that order.
                            mView.hideDialog();
                            ToastUtils.showShort(result.getMsg());
                            mView.getShareListFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // A network error only closes the dialog; there is no toast and no
                        // getShareListFail call.
                        mView.hideDialog();
                    }
                }));
    }

    @Override
    public void getShareDetailListData(SupplyAccountSeqForm form) {
        // Same flow as getShareListData, but calls getShareImageDetail and reports to the
        // detail-list callbacks.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().getShareImageDetail(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<AccountShareBean>>() {

                    @Override
                    public void accept(WebApiResult<AccountShareBean> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getShareDetailListSuccess(result.getData());
                        } else {
                            mView.hideDialog();
                            ToastUtils.showShort(result.getMsg());
                            mView.getShareDetailListFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.hideDialog();
                    }
                }));
    }

    @Override
    public void getShareExcel(SupplyAccountSeqForm form) {
        mView.showDialog();
        // Calls the same getaccountseqone endpoint as getShareListData with the same form type;
        // only the success callback differs, going to getShareExcelSuccess.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().getaccountseqone(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<AccountShareBean>>() {

                    @Override
                    public void accept(WebApiResult<AccountShareBean> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getShareExcelSuccess(result.getData());
                        } else {
                            mView.hideDialog();
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.hideDialog();
                    }
                }));
    }

    @Override
    public void getShareDetailListExcel(SupplyAccountSeqForm form) {
        mView.showDialog();
        // Calls the same getShareImageDetail endpoint as getShareDetailListData, and on code 1000
        // hands the data to getShareDetailListExcelSuccess.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().getShareImageDetail(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<AccountShareBean>>() {

                    @Override
                    public void accept(WebApiResult<AccountShareBean> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getShareDetailListExcelSuccess(result.getData());
                        } else {
                            mView.hideDialog();
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // As with the other share methods, a network error just closes the dialog.
                        mView.hideDialog();
                    }
                }));
    }
}
