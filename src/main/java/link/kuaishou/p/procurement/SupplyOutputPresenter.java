/*
 * Presenter for a stock-out screen that sends each request on the io scheduler and hands the
 * result to the view on the Android main thread. Every request wraps its form with
 * BaseHttpBean.create and adds the resulting subscription to the view's main subscription
 * container. Every method except getToken shows the view's loading dialog before the request and
 * hides it in both the success and failure consumers. A response code of 1000 passes the data to a
 * matching view callback, while other codes show the server message as a toast, except that some
 * methods stay silent on 1010.
 */
package link.kuaishou.p.procurement;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockFrom;
import link.kuaishou.m.procurement.PurchaseIdForm;
import link.kuaishou.m.saleorder.AddStockOutDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.OrderPermissionDept;
import link.kuaishou.m.saleorder.ToBeStockOutDetailDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class SupplyOutputPresenter extends BasePresenter<ISupplyOutputInterface.ISupplyOutputView> implements ISupplyOutputInterface.ISupplyOutputPresenter {
    /**
     * Hands the view to BasePresenter, which holds it as mView, the field every request method and
     * callback below reads.
     */
    public SupplyOutputPresenter(ISupplyOutputInterface.ISupplyOutputView mView) {
        super(mView);
    }

    /**
     * Loads the return stock-out detail for a purchase id form; the dialog is shown before
     * subscribing so it covers the whole request.
     */
    @Override
    public void getToBeInDetail(PurchaseIdForm form) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().getreturntobestockoutdetail(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ToBeStockOutDetailDTO>>() {
                    @Override
                    public void accept(WebApiResult<ToBeStockOutDetailDTO> dtoWebApiResult) throws Exception {
                        // The base consumer handles the result first, before any dialog or view
                        // update here.
                        super.accept(dtoWebApiResult);
                        // The dialog is hidden only when the view is non-null at the moment the
                        // response arrives on the main thread.
                        if(mView!=null){
                            mView.hideDialog();
                        }
                        // Only code 1000 passes the data on; every other code, 1010 included,
                        // shows the server message.
                        if(dtoWebApiResult.getCode()== 1000){
                            mView.getToBeDetailSuccess(dtoWebApiResult.getData());
                        }else{
                            ToastUtils.showShort(dtoWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The failure path hides the dialog and tells the view nothing else, so
                        // the screen keeps its current data.
                        super.accept(throwable);
                        if(mView!=null){
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Same flow as getToBeInDetail but against the allot endpoint with an order id form, and both
     * report through getToBeDetailSuccess, so the view cannot tell which request produced the
     * data.
     */
    @Override
    public void getToBeInAllDetail(OrderIdForm form) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().getAllotToBeStockOutDetail(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ToBeStockOutDetailDTO>>() {
                    @Override
                    public void accept(WebApiResult<ToBeStockOutDetailDTO> dtoWebApiResult) throws Exception {
                        super.accept(dtoWebApiResult);
                        if(mView!=null){
                            mView.hideDialog();
                        }
                        // As in getToBeInDetail, 1010 is not singled out here and still produces a
                        // toast.
                        if(dtoWebApiResult.getCode()== 1000){
                            mView.getToBeDetailSuccess(dtoWebApiResult.getData());
                        }else{
                            ToastUtils.showShort(dtoWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if(mView!=null){
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Fetches the list of departments the user may pick for the given permission form.
     */
    @Override
    public void getDeptData(OrderPermissionDept form) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getPermissionDept(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CustomerDeptDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<CustomerDeptDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        // Unlike the detail methods, the dialog is hidden here without a null
                        // check on the view.
                        mView.hideDialog();
                        if(webApiResult.getCode()== 1000){
                            mView.getDeptDataSuccess(webApiResult.getData());
                        }else if(webApiResult.getCode() != 1010){
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if(mView!=null){
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Submits the stock-out and picks the endpoint from the view's type: type 4 calls
     * addAllotStockOut, any other value, for example 1, calls addreturnstockOut; both branches
     * handle the response identically.
     */
    @Override
    public void addStockIn(AddStockOutDTO dto) {
        mView.showDialog();
        if(mView.getType() == 4){
            // Allot branch; the dialog opened above is closed in either consumer of this
            // subscription.
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().addAllotStockOut(BaseHttpBean.create(dto))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                        @Override
                        public void accept(WebApiResult<OrderIdBean> purchaseIdResultbase) throws Exception {
                            super.accept(purchaseIdResultbase);
                            mView.hideDialog();
                            if(purchaseIdResultbase.getCode()== 1000){
                                // On 1000 the out id from the returned OrderIdBean is passed to
                                // addSuccess; on 1010 the view gets neither a callback nor a
                                // toast.
                                mView.addSuccess(purchaseIdResultbase.getData().getOutId());
                            }else if(purchaseIdResultbase.getCode() != 1010){
                                ToastUtils.showShort(purchaseIdResultbase.getMsg());
                            }
                        }
                    }, new FailConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                            if(mView!=null){
                                mView.hideDialog();
                            }
                        }
                    }));
        }else {
            // Non-allot branch, mirroring the allot branch except for the endpoint it calls.
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi().addreturnstockOut(BaseHttpBean.create(dto))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<OrderIdBean>>() {
                        @Override
                        public void accept(WebApiResult<OrderIdBean> purchaseIdResultbase) throws Exception {
                            super.accept(purchaseIdResultbase);
                            mView.hideDialog();
                            if(purchaseIdResultbase.getCode()== 1000){
                                // Same result handling as the allot branch: the out id goes to
                                // addSuccess on 1000.
                                mView.addSuccess(purchaseIdResultbase.getData().getOutId());
                            }else if(purchaseIdResultbase.getCode() != 1010){
                                ToastUtils.showShort(purchaseIdResultbase.getMsg());
                            }
                        }
                    }, new FailConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            super.accept(throwable);
                            if(mView!=null){
                                mView.hideDialog();
                            }
                        }
                    }));
        }
    }

    /**
     * Loads the image list for a clothing id; here the dialog is shown only if the view is
     * non-null, though the subscription line still reads the view directly.
     */
    @Override
    public void getImgList(ClothingIdForm form) {
        if(mView!=null){
            mView.showDialog();
        }
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getimagebyclothingid(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ImageUrlDto>>>() {
                    @Override
                    public void accept(WebApiResult<List<ImageUrlDto>> webApiResult) throws Exception {
                        // The dialog is hidden before the base consumer runs, the reverse of the
                        // order used in the other success handlers.
                        if(mView!=null){
                            mView.hideDialog();
                        }
                        super.accept(webApiResult);
                        // Every non-1000 code shows a toast, with no special case for 1010.
                        if(webApiResult.getCode()== 1000){
                            mView.getImgeListSuccess(webApiResult.getData());
                        }else{
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if(mView!=null){
                            mView.hideDialog();
                        }
                    }
                }));
    }
    /**
     * Reloads per-SKU stock for a department and clothing form so the view can update its stock
     * figures.
     */
    @Override
    public void refreshStock(DeptClothingSkuStockFrom form) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getDeptClothingSkuStock(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<DeptClothingSkuStockDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<DeptClothingSkuStockDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        // 1000 passes the stock list to the view; 1010 is silent, and any other
                        // code shows the message.
                        if(webApiResult.getCode()== 1000){
                            mView.refreshStockSuccess(webApiResult.getData());
                        }else if(webApiResult.getCode() != 1010){
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                        // The dialog is hidden only after the result is handled, so it stays up
                        // while refreshStockSuccess runs.
                        mView.hideDialog();
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if(mView!=null){
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * Requests a temporary file token without any dialog and without a form, since
     * BaseHttpBean.create is called with no arguments.
     */
    @Override
    public void getToken() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getFileApi().gettemptoken(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OssBucketBean>>() {
                    @Override
                    public void accept(WebApiResult<OssBucketBean> fileTokenDto) throws Exception {
                        super.accept(fileTokenDto);
                        // On 1000 the OssBucketBean goes to getTokenSuccess; any other code both
                        // shows the message and calls getTokenFail.
                        if(fileTokenDto.getCode()== 1000){
                            mView.getTokenSuccess(fileTokenDto.getData());
                        }else{
                            ToastUtils.showShort(fileTokenDto.getMsg());
                            mView.getTokenFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // A request error also reports getTokenFail, so every non-success code and
                        // every error reach the same failure callback.
                        if(mView!=null){
                            mView.getTokenFail();
                        }
                    }
                }));
    }
}
