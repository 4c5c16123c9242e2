/*
 * Drives a form screen that adds or edits a record. It loads a list of shop payment options,
 * fetches a temporary file-storage token, and submits a new or modified record. Each request body
 * is built with BaseHttpBean.create, runs on the io scheduler, is delivered on the Android main
 * thread, and is added to the view's main subscription container. A result code of 1000 counts as
 * success and goes to a matching view callback, while other codes mostly show the server message
 * as a short toast. getPayData, saveData and editData show the blocking dialog first and hide it
 * on both the success and the failure path, while getToken runs without one.
 */
package link.kuaishou.p.home;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.common.PageDTO;
import link.kuaishou.m.other.AddOtherSeqDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

/**
 * Holds no state beyond the view inherited from BasePresenter. Every method starts a request and
 * reports back only through view callbacks.
 */
public class AddOtherPresenter extends BasePresenter<IAddOtherInterface.IAddOtherView> implements IAddOtherInterface.IAddOtherPresenter {
    public AddOtherPresenter(IAddOtherInterface.IAddOtherView mView) {
        super(mView);
    }

    @Override
    public void getPayData() {
        mView.showDialog();
        // Sends a paging DTO with no page set. The list of SaleOrderShopPayDTO reaches onSuccess
        // only when the code is 1000, and any other code is dropped with no toast and no view
        // call.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getshoppaylist(BaseHttpBean.create(PageDTO.create()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<SaleOrderShopPayDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<SaleOrderShopPayDTO>> webApiResult) throws Exception {
                        // The dialog is hidden before the base handling and the code check, so it
                        // closes whichever code comes back.
                        mView.hideDialog();
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.onSuccess(webApiResult.getData());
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
    public void getToken() {
        // No dialog here. A non-1000 code toasts the message and calls getTokenFail, and a
        // transport error also ends in getTokenFail, so each outcome shown reaches either
        // getTokenSuccess or getTokenFail.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getFileApi().gettemptoken(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OssBucketBean>>() {
                    @Override
                    public void accept(WebApiResult<OssBucketBean> ossBucketBeanWebApiResult) throws Exception {
                        super.accept(ossBucketBeanWebApiResult);
                        if (ossBucketBeanWebApiResult.getCode() == 1000) {
                            mView.getTokenSuccess(ossBucketBeanWebApiResult.getData());
                        } else {
                            ToastUtils.showShort(ossBucketBeanWebApiResult.getMsg());
                            mView.getTokenFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.getTokenFail();
                        }
                    }
                }));
    }

    @Override
    public void saveData(AddOtherSeqDTO addOtherSeqDTO) {
        mView.showDialog();
        // Posts the DTO to the add endpoint. On a non-1000 code the view gets no callback, so the
        // toast is the only sign of failure.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPayApi().addotherseq(BaseHttpBean.create(addOtherSeqDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                             mView.saveSuccess();
                        } else {
                            ToastUtils.showShort(webApiResult.getMsg());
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
    public void editData(AddOtherSeqDTO addOtherSeqDTO) {
        mView.showDialog();
        // Mirrors saveData but posts to the modify endpoint and ends in editSuccess. A non-1000
        // code only toasts, and a transport error only hides the dialog after the base error
        // handling.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPayApi().modifyotherseq(BaseHttpBean.create(addOtherSeqDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.editSuccess();
                        } else {
                            ToastUtils.showShort(webApiResult.getMsg());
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
}
