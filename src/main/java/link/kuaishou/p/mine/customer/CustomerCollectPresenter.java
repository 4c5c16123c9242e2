/*
 * Sends customer collection requests and related lookups through RetrofitHelper and reports each
 * outcome to the view. Every method wraps its argument in BaseHttpBean, runs the call on the
 * RxJava IO scheduler, delivers the response on the Android main thread, and adds the subscription
 * to the view's CompositeDisposable from getMainSubscription. A response code of 1000 takes the
 * success branch; any other code reaches a view fail callback or a toast with the server message.
 * Some methods show a dialog first and hide it in their handlers, and updateCollect starts
 * getDetail and getCusData after a successful update so the screen is refreshed.
 */
package link.kuaishou.p.mine.customer;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageDTO;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.customer.CheckBillDTO;
import link.kuaishou.m.mine.customer.CheckBillForm;
import link.kuaishou.m.mine.customer.CollectQuickSeqDTO;
import link.kuaishou.m.mine.customer.CsrCustomerInfoForm;
import link.kuaishou.m.mine.customer.CsrDetailForm;
import link.kuaishou.m.mine.customer.CsrSeqDetailDto;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.QuickCollectionDTO;
import link.kuaishou.m.saleorder.GetOrderCheckDTO;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

/**
 * 客户收款
 */
public class CustomerCollectPresenter extends BasePresenter<ICustomerCollectInterface.ICustomerCollectView> implements ICustomerCollectInterface.ICustomerCollectPresenter {

    /**
     * Hands the view to BasePresenter; this class declares no fields of its own, so all state sits
     * in the base and in the view.
     */
    public CustomerCollectPresenter(ICustomerCollectInterface.ICustomerCollectView iCustomerCollectView) {
        super(iCustomerCollectView);
    }

    /**
     * Loads the shop pay list using the default page built by PageDTO.create(); a code-1000 list
     * goes to onSuccess, any other code to getDataFail with the server message.
     */
    @Override
    public void getData() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi()
                .getshoppaylist(
                        BaseHttpBean.create(PageDTO.create())
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<SaleOrderShopPayDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<SaleOrderShopPayDTO>> result) throws Exception {
                        // Runs the base consumer's handling before the code check, the same order
                        // used by the other handlers here that call super.
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.onSuccess(result.getData());
                        } else {
                            mView.getDataFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // Transport errors go only to the base FailConsumer; getDataFail is not
                    // called, so the view hears only about failures the server reports with a
                    // code.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));
    }

    /**
     * 销售收款
     * @param saleArrearItem
     */
    @Override
    public void quickCollect(QuickCollectionDTO saleArrearItem) {
        // Posts a quick collection. Example: code 1000 with seqId "S1" calls collectSuccess(msg,
        // "S1"); code 1000 with no data calls collectSuccess(msg, "") because the null check
        // avoids calling getSeqId on a missing body; any other code calls collectFail(msg).
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .quickCollect(
                        BaseHttpBean.create(saleArrearItem)
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CollectQuickSeqDTO>>() {
                    @Override
                    public void accept(WebApiResult<CollectQuickSeqDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            //收款成功
                            mView.collectSuccess(result.getMsg(),result.getData()!=null?result.getData().getSeqId():"");
                        } else {
                            //收款失败
                            mView.collectFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // Nothing is reported to the view on a transport error beyond what the base
                    // FailConsumer does.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        //收款失败
                    }
                }));
    }

    @Override
    public void getDetail(CsrDetailForm saleArrearId) {
        // Fetches one account record's detail for the given form; updateCollect also calls this
        // after a successful update, with jumpId set to the request's bill id.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .getCsrCustomerAccountSeqDetail(
                        BaseHttpBean.create(saleArrearId)
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CsrSeqDetailDto>>() {
                    @Override
                    public void accept(WebApiResult<CsrSeqDetailDto> result) throws Exception {
                        super.accept(result);
                        // Example: code 1000 passes the CsrSeqDetailDto to getDetailSuccess, any
                        // other code passes the server message to getDetailFail, and a transport
                        // error calls neither.
                        if (result.getCode() == 1000) {
                            mView.getDetailSuccess(result.getData());
                        } else {
                            mView.getDetailFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));
    }

    @Override
    public void getCusData(String customerId) {
        // Opens the loading dialog for the customer lookup; the success handler and the error
        // handler both close it.
        if(mView!=null){
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .getcsrcustomerinfosingle(
                        BaseHttpBean.create(
                                CsrCustomerInfoForm.create()
                                        .setCsrCustomerId(customerId)
                        )
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CustomerItem>>() {
                    @Override
                    public void accept(WebApiResult<CustomerItem> result) throws Exception {
                        super.accept(result);
                        // The dialog is closed before the code check so it goes away on a 1000 and
                        // a non-1000 response alike; after a successful updateCollect this is
                        // where the dialog gets hidden, since that method's success handler leaves
                        // it open.
                        if(mView!=null){
                            mView.hideDialog();
                        }
                        if (result.getCode() == 1000) {
                            mView.getCusDataSuccess(result.getData());
                        } else {
                            mView.getCusDataFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Hides the dialog on a transport error too, so a failed lookup does not
                        // leave it on screen.
                        if(mView!=null){
                            mView.hideDialog();
                        }
                    }
                }));
    }

    @Override
    public void deleteData(CsrDetailForm id) {
        // Deletes an account record; code 1000 gives deleteSuccess(msg), any other code
        // deleteFail(msg). This success handler does not call super.accept, so the base consumer's
        // handling is not run for the response.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .deleteCsrCustomerAccountSeq(BaseHttpBean.create(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        if (result.getCode() == 1000) {
                            //删除成功
                            mView.deleteSuccess(result.getMsg());
                        } else {
                            //删除失败
                            mView.deleteFail(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        //删除失败
                    }
                }));
    }

    /**
     * 修改收款
     */
    @Override
    public void updateCollect(QuickCollectionDTO req) {
        // The dialog opened here stays up after a successful update; it is hidden by the
        // getCusData response that the success branch starts, or below on a failure code or a
        // transport error.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .updateCsrCustomerAccountSeq(BaseHttpBean.create(req))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult apiResult) throws Exception {
                        // On success the two refreshes are only subscribed here; their responses
                        // are posted to the main thread later, so updateSuccess runs before
                        // getDetailSuccess or getCusDataSuccess reach the view. The detail lookup
                        // uses the request's bill id as jumpId and the customer lookup uses its
                        // customer id.
                        if(apiResult.getCode() == 1000){
                            //收款成功
                            //收款成功不能消失，重新请求一次数据
                            getDetail(CsrDetailForm.create().setJumpId(req.getBillId()));
                            getCusData(req.getCsrCustomerId());
                            mView.updateSuccess(apiResult.getMsg());
                        } else {
                            // A failure code closes the dialog and toasts the server message; no
                            // view fail callback is made.
                            mView.hideDialog();
                            //收款失败
                            ToastUtils.showShort(apiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        //收款失败
                        if(mView!=null){mView.hideDialog();}
                    }
                }));
    }

    @Override
    public void getCheckList(CheckBillForm form) {
        // Loads a page of check bills and passes only its list to the view, so the paging fields
        // of the PageInfo are not forwarded.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .getCheckList(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<CheckBillDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<CheckBillDTO>> listWebApiResult) throws Exception {
                        // A 1000 response has to carry a page, since getList() is read from
                        // getData() without a null check; getCheckListFail takes no message, so a
                        // failure code and a transport error look the same to the view.
                        if (listWebApiResult.getCode() == 1000) {
                            //成功
                            mView.getCheckListSuccess(listWebApiResult.getData().getList());
                        } else {
                            //失败
                            mView.getCheckListFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if(mView!=null){
                            mView.getCheckListFail();
                        }
                    }
                }));

    }

    @Override
    public void getOrderCheckInfo(OrderIdForm billId) {
        // Fetches order check info through the sale order API; getPreOrderCheckInfo sends the same
        // kind of form to the pre-order API and ends in the same getOrderCheckInfoSuccess
        // callback. A failure code is only toasted.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi()
                .getOrderCheckInfo(BaseHttpBean.create(billId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<GetOrderCheckDTO>>() {
                    @Override
                    public void accept(WebApiResult<GetOrderCheckDTO> listWebApiResult) throws Exception {
                        if (listWebApiResult.getCode() == 1000) {
                            //成功
                            mView.getOrderCheckInfoSuccess(listWebApiResult.getData());
                        } else {
                            //失败
                            ToastUtils.showShort(listWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // As in getPreOrderCheckInfo, a transport error leads to no view callback and
                    // no toast.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));

    }
    /**
     * 查询回显数据
     */
    @Override
    public void getCheckData(CsrDetailForm req) {
        // Uses the getEditSeqCheckInfo endpoint rather than the detail endpoint, but answers
        // through getDetailSuccess and getDetailFail exactly as getDetail does, so the view
        // renders both through one path.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .getEditSeqCheckInfo(BaseHttpBean.create(req))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CsrSeqDetailDto>>() {
                    @Override
                    public void accept(WebApiResult<CsrSeqDetailDto> saleArrearDetailDTOWebApiResult) throws Exception {
                        super.accept(saleArrearDetailDTOWebApiResult);
                        if (saleArrearDetailDTOWebApiResult.getCode() == 1000) {
                            mView.getDetailSuccess(saleArrearDetailDTOWebApiResult.getData());
                        } else {
                            mView.getDetailFail(saleArrearDetailDTOWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));
    }

    @Override
    public void updateCollectNew(QuickCollectionDTO req) {
        // Sends the same update as updateCollect but closes the dialog on every response and
        // reports only updateSuccess, with no follow-up detail or customer reload.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .updateCsrCustomerAccountSeq(BaseHttpBean.create(req))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult apiResult) throws Exception {
                        // Hiding the dialog before the code check leaves it closed on both the
                        // success and the toast branch.
                        if(mView!=null){mView.hideDialog();}
                        if(apiResult.getCode() == 1000){
                            //收款成功
                            mView.updateSuccess(apiResult.getMsg());
                        } else {
                            //收款失败
                            ToastUtils.showShort(apiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        //收款失败
                        if(mView!=null){mView.hideDialog();}
                    }
                }));
    }

    @Override
    public void getPreOrderCheckInfo(OrderIdForm form) {
        // Pre-order counterpart of getOrderCheckInfo: the handling is identical and only the API
        // object differs.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPreOrderApi()
                .getOrderCheckInfo(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<GetOrderCheckDTO>>() {
                    @Override
                    public void accept(WebApiResult<GetOrderCheckDTO> listWebApiResult) throws Exception {
                        if (listWebApiResult.getCode() == 1000) {
                            //成功
                            mView.getOrderCheckInfoSuccess(listWebApiResult.getData());
                        } else {
                            //失败
                            ToastUtils.showShort(listWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));
    }
}
