/*
 * Drives the quotation order detail screen. Each public method sends one request through
 * RetrofitHelper's APIs, wrapping its argument with BaseHttpBean.create. The request runs on an IO
 * thread and the reply is delivered on the Android main thread to the view held in mView. Each
 * reply is routed by its code: 1000 goes to the matching view success callback, and most other
 * codes only show a short toast of the server message. Each subscription is added to the view's
 * main subscription container. Most methods show the view's loading dialog before the request and
 * hide it in both the success and the failure consumer, so the two calls stay paired.
 */
package link.kuaishou.p.home;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.saleorder.CancelData;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.QuotationSingleDTO;
import link.kuaishou.m.saleorder.ShareMiniProgram;
import link.kuaishou.m.saleorder.UpdateOutAdressDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

/**
 * Presenter bound to the single view passed to the constructor; it declares no fields of its own
 * beyond what BasePresenter holds.
 */
public class QuoOrderDetailPresenter extends BasePresenter<IQuoOrderDetailInterface.IPreOrderDetailView> implements IQuoOrderDetailInterface.IPreOrderDetailPresenter {
    public QuoOrderDetailPresenter(IQuoOrderDetailInterface.IPreOrderDetailView view) {
        super(view);
    }

    /**
     * Loads one quotation by order id. isShowDialog only controls showing the dialog, so a silent
     * refresh can pass false, while hideDialog is still called on every reply.
     */
    @Override
    public void getDetail(OrderIdForm orderIdForm, boolean isShowDialog) {
        if (isShowDialog){
            mView.showDialog();
        }
        // subscribeOn(Schedulers.io()) runs the network call off the main thread, and observeOn
        // moves both consumers back onto the main thread, where the view may be touched.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi()
                .getQuotationSingle(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<QuotationSingleDTO>>(){
                    @Override
                    public void accept(WebApiResult<QuotationSingleDTO> stringWebApiResult) throws Exception {
                        // The dialog is hidden before the base consumer runs, so it closes
                        // whatever code comes back.
                        mView.hideDialog();
                        super.accept(stringWebApiResult);
                        // Three-way routing: 1000 passes the data to getDetailSuccess, 1002 goes
                        // to getDataNoPermission with no toast, and any other code, for example
                        // 1001, only toasts the server message.
                        if (stringWebApiResult.getCode() == 1000){
                            mView.getDetailSuccess(stringWebApiResult.getData());
                        }else if (stringWebApiResult.getCode() == 1002){
                            mView.getDataNoPermission();
                        }else {
                            ToastUtils.showShort(stringWebApiResult.getMsg());
                        }
                    }
                },new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Errors from the request stream end here instead of in the success
                        // consumer; after the base consumer handles the throwable, the dialog is
                        // hidden only while a view is attached.
                        if (mView != null){
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Posts the order id to the procurement API's allstockin call; only code 1000 triggers
     * allInSuccess, and any other code just toasts its message. The response data is never read,
     * so the raw WebApiResult type is enough.
     */
    @Override
    public void allIn(OrderIdForm orderIdForm) {

        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi()
                .allstockin(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>(){
                    @Override
                    public void accept(WebApiResult stringWebApiResult) throws Exception {
                        mView.hideDialog();

                        super.accept(stringWebApiResult);
                        if (stringWebApiResult.getCode() == 1000){
                            mView.allInSuccess();
                        }else {
                            ToastUtils.showShort(stringWebApiResult.getMsg());
                        }
                    }
                },new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null){
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Asks the sale order API to cancel the quotation. A non-1000 reply may carry CancelData whose
     * needConfirm flag picks which confirmation text callback receives the server message.
     */
    @Override
    public void cancelOrder(OrderIdForm orderIdForm) {

        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi()
                .cancelQuotation(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult <CancelData>>(){
                    @Override
                    public void accept(WebApiResult <CancelData> stringWebApiResult) throws Exception {
                        mView.hideDialog();

                        super.accept(stringWebApiResult);
                        if (stringWebApiResult.getCode() == 1000){
                            mView.cancelSuccess();
                        }else if (stringWebApiResult.getData() !=null&& stringWebApiResult.getData().getNeedConfirm() == 1){
                            mView.cancelFailWithTxt(stringWebApiResult.getMsg());
                        }else if (stringWebApiResult.getData() !=null&& stringWebApiResult.getData().getNeedConfirm() ==2){
                            mView.cancelFailWithTxt2(stringWebApiResult.getMsg());
                        }else {
                            ToastUtils.showShort(stringWebApiResult.getMsg());

                        }
                    }
                },new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null){
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Fetches the image URL list for one clothing id from the goods API and hands the list to
     * getImgeListSuccess on code 1000.
     */
    @Override
    public void getImgList(ClothingIdForm clothingIdForm) {
        // mView is null-checked around each dialog call in this method.
        if (mView!=null){
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi()
                .getimagebyclothingid(BaseHttpBean.create(clothingIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>(){
                    @Override
                    public void accept(WebApiResult<List<ImageUrlDto>> listWebApiResult) throws Exception {
                        if (mView!=null){
                            mView.hideDialog();
                        }
                        super.accept(listWebApiResult);
                        if (listWebApiResult.getCode() == 1000){
                            mView.getImgeListSuccess(listWebApiResult.getData());
                        }else {
                            ToastUtils.showShort(listWebApiResult.getMsg());
                        }
                    }
                },new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null){
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Sends the order id to the pre-order API's handFinish call. The server message is toasted on
     * every reply, success included; code 1000 additionally calls handFinishSuccess after the
     * toast.
     */
    @Override
    public void handFinish(OrderIdForm orderIdForm) {

        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPreOrderApi()
                .handFinish(BaseHttpBean.create(orderIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>(){
                    @Override
                    public void accept(WebApiResult stringWebApiResult) throws Exception {
                        mView.hideDialog();

                        super.accept(stringWebApiResult);
                        if (stringWebApiResult.getCode() == 1000){
                            ToastUtils.showShort(stringWebApiResult.getMsg());
                            mView.handFinishSuccess();
                        }else {
                            ToastUtils.showShort(stringWebApiResult.getMsg());
                        }
                    }
                },new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null){
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Sends the updated address DTO to updatesendadress and calls changeOrderAddressSuccess on
     * code 1000.
     */
    @Override
    public void changeOrderAddress(UpdateOutAdressDTO outAdressDTO) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPreOrderApi()
                .updatesendadress(BaseHttpBean.create(outAdressDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>(){
                    @Override
                    public void accept(WebApiResult stringWebApiResult) throws Exception {

                        // Here the base consumer runs before the dialog is hidden, the reverse of
                        // the order used in the methods above.
                        super.accept(stringWebApiResult);
                        mView.hideDialog();
                        if (stringWebApiResult.getCode() == 1000){
                            mView.changeOrderAddressSuccess();
                        }else {
                            ToastUtils.showShort(stringWebApiResult.getMsg());
                        }
                    }
                },new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.hideDialog();
                    }
                }));
    }

    /**
     * Requests share data for the quotation, keyed by an OrderIdBean rather than an OrderIdForm,
     * and passes the ShareMiniProgram result to getShareMiniSuccess on code 1000. As in
     * changeOrderAddress, the base consumer runs before hideDialog.
     */
    @Override
    public void getShareMini(OrderIdBean bean) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi()
                .getShareMiniProgramQuo(BaseHttpBean.create(bean))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ShareMiniProgram>>(){
                    @Override
                    public void accept(WebApiResult<ShareMiniProgram> stringWebApiResult) throws Exception {

                        super.accept(stringWebApiResult);
                        mView.hideDialog();
                        if (stringWebApiResult.getCode() == 1000){
                            mView.getShareMiniSuccess(stringWebApiResult.getData());
                        }else {
                            ToastUtils.showShort(stringWebApiResult.getMsg());
                        }
                    }
                },new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.hideDialog();
                    }
                }));
    }
}
