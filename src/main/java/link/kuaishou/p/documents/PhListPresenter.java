/*
 * Backs a list screen of sale orders and its shop switching. Every method first returns silently
 * if there is no view or no subscription container. Otherwise it wraps its form with
 * BaseHttpBean.create, runs the call on the IO scheduler, handles the response on the main thread
 * and adds the Disposable to the view's container. getDisSaleOrder and getDisSaleOrderSingle fetch
 * a page and a single entry from the same DisSaleOrderPageForm type. getMyShopsList and
 * setCurrentShop list the user's shops and select one. checkNum checks an order before it
 * proceeds, and its dialog closes on both paths.
 */
package link.kuaishou.p.documents;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.shops.ChangeCustomerShopDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.saleorder.CheckToBeOutForm;
import link.kuaishou.m.saleorder.DisSaleOrderDTO;
import link.kuaishou.m.saleorder.DisSaleOrderPageForm;
import link.kuaishou.m.saleorder.DisSaleOrderSingleDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class PhListPresenter extends BasePresenter<IPhListInterface.IPhListView> implements IPhListInterface.IPhListPresenter {

    public PhListPresenter(IPhListInterface.IPhListView view) {
        super(view);
    }

    @Override
    public void getDisSaleOrder(DisSaleOrderPageForm orderPageForm) {
        // With no view or container there is nowhere to add the Disposable or report a result, so
        // nothing is requested.
        if(mView==null||mView.getMainSubscription()==null){
            return;
        }
        // The page request always goes out with otherOrderId set to "" and this mutates the
        // caller's form; getDisSaleOrderSingle leaves the field as given and hands it back to the
        // view.
        orderPageForm.setOtherOrderId("");
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getdissaleorderpage(BaseHttpBean.create(orderPageForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<DisSaleOrderDTO>>() {
                    @Override
                    public void accept(WebApiResult<DisSaleOrderDTO> saleOrderDTOWebApiResult) throws Exception {
                        super.accept(saleOrderDTOWebApiResult);
                        // 1000 delivers the page, 1002 reports a permission failure, and any other
                        // code shows the server message and calls getListFail.
                        if(saleOrderDTOWebApiResult.getCode()== 1000){
                            mView.getDisSaleOrderSuccess(saleOrderDTOWebApiResult.getData());
                        }else if (saleOrderDTOWebApiResult.getCode() == 1002) {
                            mView.getListFailPermission();
                        } else{
                            ToastUtils.showShort(saleOrderDTOWebApiResult.getMsg());
                            mView.getListFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // Network errors reach only the default FailConsumer handling; getListFail is
                    // not called on this path.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));
    }

    @Override
    public void getDisSaleOrderSingle(DisSaleOrderPageForm orderPageForm) {
        if(mView==null||mView.getMainSubscription()==null){
            return;
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getdissaleorderpagesingle(BaseHttpBean.create(orderPageForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<DisSaleOrderSingleDTO>>() {
                    @Override
                    public void accept(WebApiResult<DisSaleOrderSingleDTO> saleOrderDTOWebApiResult) throws Exception {
                        super.accept(saleOrderDTOWebApiResult);
                        // Only code 1000 reaches the view; other codes and errors produce no view
                        // callback here.
                        if(saleOrderDTOWebApiResult.getCode()== 1000){
                            // The form is captured by the anonymous class and read when the
                            // response arrives, so if the caller changes otherOrderId before then,
                            // the view gets the changed value.
                            mView.getDisSaleOrderSingleSuccess(saleOrderDTOWebApiResult.getData(),orderPageForm.getOtherOrderId());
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
    public void getMyShopsList() {
        if(mView==null||mView.getMainSubscription()==null){
            return;
        }
        // The dialog is hidden on both the success and the error path; a non-1000 reply only shows
        // a toast, and no list is delivered.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().getMyShopsList(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CurrentShopDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<CurrentShopDTO>> listWebApiResult) throws Exception {
                        super.accept(listWebApiResult);
                        mView.hideDialog();
                        if(listWebApiResult.getCode()== 1000){
                            mView.getMyShopsListSuccess(listWebApiResult.getData());
                        }else{
                            ToastUtils.showShort(listWebApiResult.getMsg());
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
    public void setCurrentShop(String shopId) {
        if(mView==null||mView.getMainSubscription()==null){
            return;
        }
        // The body is a ChangeCustomerShopDTO built fluently with just the shop id.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().setShop(BaseHttpBean.create(ChangeCustomerShopDTO.create().setShopId(shopId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        // Only 1000 triggers setShopSuccess; any other code is dropped silently.
                        if(webApiResult.getCode()==1000){
                            mView.setShopSuccess();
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
    public void checkNum(CheckToBeOutForm checkToBeOutForm) {
        if(mView==null||mView.getMainSubscription()==null){
            return;
        }
        // The dialog opens before the request, and both handlers close it, the success one before
        // it reads the code.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().checkToBeStockOut(BaseHttpBean.create(checkToBeOutForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(webApiResult);
                        if(webApiResult.getCode()==1000){
                            // On success the view gets the order id read from the form it
                            // submitted, not a value from the response.
                            mView.checkSuccess(checkToBeOutForm.getOrderId());
                        }else {
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Default error handling runs first; the dialog is then hidden only if the
                        // view is still present.
                        super.accept(throwable);
                        if(mView!=null){
                            mView.hideDialog();
                        }
                    }
                }));



    }

}
