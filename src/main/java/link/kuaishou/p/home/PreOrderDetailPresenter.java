/*
 * Sends the order detail screen's server requests. Each overriding method wraps its form or DTO
 * with BaseHttpBean.create and makes one call through the shared RetrofitHelper. The request runs
 * on the RxJava IO scheduler and its result is delivered on the Android main thread. The
 * Disposable from subscribe is added to the view's main subscription container. Success handlers
 * branch on the result code: 1000 forwards data to a view callback, and other codes, unless a more
 * specific branch applies, show the server message as a short toast. Methods that open the
 * progress dialog close it in both the success and failure handlers.
 */
package link.kuaishou.p.home;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.customer.CollectQuickSeqDTO;
import link.kuaishou.m.mine.customer.CsrDetailForm;
import link.kuaishou.m.mine.customer.CsrSeqDetailDto;
import link.kuaishou.m.mine.customer.QuickCollectionDTO;
import link.kuaishou.m.saleorder.CancelData;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.GetOrderCheckDTO;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.PreOrderSingleDTO;
import link.kuaishou.m.saleorder.UpdateOutAdressDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

/**
 * Declares no fields of its own; every request and UI callback goes through the inherited mView,
 * which also owns the subscriptions.
 */
public class PreOrderDetailPresenter extends BasePresenter<IPreOrderDetailInterface.IPreOrderDetailView> implements
        IPreOrderDetailInterface.IPreOrderDetailPresenter {


    /**
     * Hands the view to BasePresenter, where the methods below reach it as mView; each request
     * method calls mView.getMainSubscription() without a null check, so the view must be non-null
     * whenever one runs.
     */
    public PreOrderDetailPresenter(IPreOrderDetailInterface.IPreOrderDetailView mView) {
        super(mView);
    }

    /**
     * 获取数据
     *
     * @param orderIdForm
     */
    @Override
    public void getDetail(OrderIdForm orderIdForm, boolean isShowDialog) {
        // When isShowDialog is false the request runs without a dialog, yet both handlers below
        // still call hideDialog.
        if (isShowDialog) {
            mView.showDialog();
        }
        // The pre-order API's single-order call returns a typed PreOrderSingleDTO body, which the
        // success handler passes to the view unchanged.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPreOrderApi().getPreOrderSingle(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PreOrderSingleDTO>>() {

                    @Override
                    public void accept(WebApiResult<PreOrderSingleDTO> result) throws Exception {
                        // The dialog is closed before delegating to the base consumer, so it is
                        // already gone even if that call throws.
                        mView.hideDialog();
                        super.accept(result);
                        // Three outcomes: code 1000 passes the decoded data to getDetailSuccess,
                        // code 1002 calls getDataNoPermission without any data, and any other code
                        // shows only the server's message.
                        if (result.getCode() == 1000) {
                            mView.getDetailSuccess(result.getData());
                        } else if (result.getCode() == 1002) {
                            mView.getDataNoPermission();
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {


                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // On failure the dialog is closed only if the view is still present;
                        // anything more is left to the base FailConsumer.accept called above.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * 全部入库
     */
    @Override
    public void allIn(OrderIdForm orderIdForm) {
        // Unlike getDetail, the dialog is always shown here.
        mView.showDialog();
        // Uses the procurement API rather than the pre-order API; the raw WebApiResult has no
        // typed body, so only the code and message are read.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().allstockin(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {

                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        mView.hideDialog();
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.allInSuccess();
                        } else {
                            ToastUtils.showShort(result.getMsg());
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
                }));
    }

    /**
     * 取消单据
     *
     * @param orderIdForm
     */
    @Override
    public void cancelOrder(OrderIdForm orderIdForm) {
        mView.showDialog();
        // The response body is typed as CancelData so that a response without code 1000 can carry
        // a needConfirm flag.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPreOrderApi().cancelPreOrder(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CancelData>>() {

                    @Override
                    public void accept(WebApiResult<CancelData> result) throws Exception {
                        mView.hideDialog();
                        super.accept(result);
                        // Branches are tried in order, so code 1000 wins whatever the data holds.
                        if (result.getCode() == 1000) {
                            mView.cancelSuccess();
                        } else if (result.getData() != null && result.getData().getNeedConfirm() == 1) {
                            mView.cancelFailWithTxt(result.getMsg());
                        } else if (result.getData() != null && result.getData().getNeedConfirm() == 2) {
                            mView.cancelFailWithTxt2(result.getMsg());
                        } else {
                            ToastUtils.showShort(result.getMsg());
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
                }));
    }

    /**
     * 查询商品图片
     *
     * @param clothingIdForm
     */
    @Override
    public void getImgList(ClothingIdForm clothingIdForm) {
        if (mView != null) {
            mView.showDialog();
        }
        // Uses the goods API; the list of ImageUrlDto objects is handed to getImgeListSuccess as
        // received, whatever it contains.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getimagebyclothingid(BaseHttpBean.create(clothingIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {

                    @Override
                    public void accept(WebApiResult<List<ImageUrlDto>> result) throws Exception {
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getImgeListSuccess(result.getData());
                        } else {
                            ToastUtils.showShort(result.getMsg());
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
                }));
    }

    /**
     * 手动完成预约单
     * @param orderIdForm
     */
    @Override
    public void handFinish(OrderIdForm orderIdForm) {
        // Shows the dialog unconditionally, like allIn and cancelOrder.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPreOrderApi().handFinish(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {

                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        mView.hideDialog();
                        super.accept(result);
                        // On code 1000 the server message is toasted before handFinishSuccess, so
                        // the user sees the message in both outcomes.
                        if (result.getCode() == 1000) {
                            ToastUtils.showShort(result.getMsg());
                            mView.handFinishSuccess();
                        } else {
                            ToastUtils.showShort(result.getMsg());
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
                }));
    }

    /**
     * Sends the edited address DTO through the pre-order API's updatesendadress call and reports
     * only success or a toast back to the view.
     */
    @Override
    public void changeOrderAddress(UpdateOutAdressDTO dto) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPreOrderApi().updatesendadress(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {

                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        // Here the base consumer runs before hideDialog, the reverse of the order
                        // used by the other success handlers in this class.
                        super.accept(result);
                        mView.hideDialog();
                        if (result.getCode() == 1000) {
                            mView.changeOrderAddressSuccess();
                        } else {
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

    /**
     * Shows no dialog; qrcode is not sent with the request but captured by the handler and passed
     * back with the result, so the view receives the same string it supplied.
     */
    @Override
    public void getOrderCheckInfo(OrderIdForm form, String qrcode) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPreOrderApi().getOrderCheckInfo(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<GetOrderCheckDTO>>() {

                    @Override
                    public void accept(WebApiResult<GetOrderCheckDTO> result) throws Exception {
                        // Only code 1000 reaches the view, with the check data and the captured
                        // qrcode; any other code ends in a toast.
                        if (result.getCode() == 1000) {
                            mView.getOrderCheckInfoSuccess(result.getData(), qrcode);
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {

                    // Failures reach only the base FailConsumer; no view method is called, since
                    // there is no dialog to close.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));
    }

    /**
     * Quick collection goes through the customer API and shows no dialog.
     */
    @Override
    public void quickCollect(QuickCollectionDTO dto) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().quickCollect(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CollectQuickSeqDTO>>() {

                    @Override
                    public void accept(WebApiResult<CollectQuickSeqDTO> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            // The seq id is read only when data is non-null; otherwise an empty
                            // string is passed, so a response with no body does not throw here,
                            // and the server message is always handed over alongside it.
                            mView.collectSuccess(result.getMsg(), result.getData()!=null?result.getData().getSeqId():"");
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {

                    // As with getOrderCheckInfo, a failed request calls no view method.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));
    }

    /**
     * Like getOrderCheckInfo, qrcode is carried through to the callback untouched rather than sent
     * to the server.
     */
    @Override
    public void getDetailSeq(CsrDetailForm form, String qrcode) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getCsrCustomerAccountSeqDetail(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CsrSeqDetailDto>>() {

                    @Override
                    public void accept(WebApiResult<CsrSeqDetailDto> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            // The account sequence detail is delivered together with the qrcode
                            // given to this call.
                            mView.getDetailSeqSuccess(result.getData(), qrcode);
                        } else {
                            ToastUtils.showShort(result.getMsg());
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
