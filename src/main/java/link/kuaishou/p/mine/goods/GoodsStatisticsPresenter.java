/*
 * Drives a goods statistics screen. Each method builds a request through RetrofitHelper and runs
 * it on the RxJava io scheduler. The result arrives on the Android main thread, and the returned
 * Disposable is added to the view's getMainSubscription() container, so disposing that container
 * ends any pending call. A result carrying code 1000 goes to the matching view callback. Any other
 * code is, depending on the method, ignored, reported through getFail, or shown as a short toast.
 * The methods that show the loading dialog hide it again in both their success and failure
 * consumers. The only state they share is the inherited mView reference.
 */
package link.kuaishou.p.mine.goods;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.goods.ClothingOweSaleOrderDTO;
import link.kuaishou.m.mine.goods.ClothingStockAndOweDTO;
import link.kuaishou.m.mine.goods.GoodsQhRequestForm;
import link.kuaishou.m.mine.shops.ChangeCustomerShopDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class GoodsStatisticsPresenter extends BasePresenter<IGoodsStatisticsInterface.IGoodsStatisticsView> implements IGoodsStatisticsInterface.IGoodsStatisticsPresenter {

    public GoodsStatisticsPresenter(IGoodsStatisticsInterface.IGoodsStatisticsView mView) {
        super(mView);
    }

    /**
     * Requests stock and owed-quantity data for the form. showDialog governs both the showDialog
     * and the hideDialog calls, so a call with false never touches the dialog. Neither a non-1000
     * code nor a thrown error reaches any view callback.
     */
    @Override
    public void getQhData(GoodsQhRequestForm form, final boolean showDialog) {
        // Returns before anything happens when there is no view, so no dialog opens and no
        // Disposable is added.
        if (mView == null) {
            return;
        }
        if (showDialog) {
            mView.showDialog();
        }
        // BaseHttpBean.create wraps the form as the request body. Adding the Disposable to the
        // view's CompositeDisposable ties the call's lifetime to that container.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getclothingstockandowe(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ClothingStockAndOweDTO>>() {
                    @Override
                    public void accept(WebApiResult<ClothingStockAndOweDTO> result) throws Exception {
                        super.accept(result);
                        // The same flag as at the start is checked, so the dialog is hidden only
                        // if this call showed it.
                        if (showDialog) {
                            mView.hideDialog();
                        }
                        // Only code 1000 is passed on; for example, a result with any other code
                        // ends here after at most hiding the dialog.
                        if (result.getCode() == 1000) {
                            mView.getQhDataSuccess(result.getData());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (showDialog) {
                            mView.hideDialog();
                        }
                    }
                })
        );
    }

    /**
     * Loads one page of owed sale orders. Unlike getQhData, it always shows the dialog. Both a
     * non-1000 code and a thrown error end in getFail, so the view gets exactly one of
     * getOweOrderDataSuccess or getFail per call.
     */
    @Override
    public void getOweOrderData(GoodsQhRequestForm form) {
        if (mView == null) {
            return;
        }
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().getclothingowesaleorderpage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ClothingOweSaleOrderDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<ClothingOweSaleOrderDTO>> result) throws Exception {
                        super.accept(result);
                        mView.hideDialog();
                        if (result.getCode() == 1000) {
                            mView.getOweOrderDataSuccess(result.getData());
                        } else {
                            mView.getFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.hideDialog();
                        mView.getFail();
                    }
                })
        );
    }

    /**
     * Fetches the permitted department list with an empty BaseHttpBean. A non-1000 code shows the
     * server message as a short toast instead of calling the view.
     */
    @Override
    public void getDeptData() {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getPermissionDept(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CustomerDeptDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<CustomerDeptDTO>> result) throws Exception {
                        super.accept(result);
                        mView.hideDialog();
                        if (result.getCode() == 1000) {
                            mView.getDeptDataSuccess(result.getData());
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // The failure path hides the dialog only when the view is still set.
                        if (mView != null)
                            mView.hideDialog();
                    }
                })
        );
    }

    /**
     * Loads the user's shops. The success path uses a plain RxJava Consumer rather than
     * SuccessConsumer, so only the code written here runs on a result: hide the dialog, then
     * either pass the list on or toast the message.
     */
    @Override
    public void getMyShopsList() {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().getMyShopsList(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WebApiResult<List<CurrentShopDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<CurrentShopDTO>> result) throws Exception {
                        mView.hideDialog();
                        if (result.getCode() == 1000) {
                            mView.getMyShopsListSuccess(result.getData());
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
                })
        );
    }

    /**
     * Switches the current shop by sending a ChangeCustomerShopDTO built from shopId. No dialog is
     * shown. On code 1000 the view is told through setShopSuccess, which carries no data.
     */
    @Override
    public void setCurrentShop(String shopId) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().setShop(BaseHttpBean.create(ChangeCustomerShopDTO.create().setShopId(shopId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        if (result.getCode() == 1000) {
                            mView.setShopSuccess();
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // A failure runs only the base FailConsumer handling; the view is not
                    // notified.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                })
        );
    }

    /**
     * Calls the same permission-department endpoint as getDeptData. The result goes to
     * getDefaultDeptDataSuccess instead, so the view receives default and requested department
     * lists through separate callbacks. A non-1000 code produces no toast and no callback.
     */
    @Override
    public void getDefaultDept() {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getPermissionDept(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CustomerDeptDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<CustomerDeptDTO>> result) throws Exception {
                        super.accept(result);
                        mView.hideDialog();
                        if (result.getCode() == 1000) {
                            mView.getDefaultDeptDataSuccess(result.getData());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null)
                            mView.hideDialog();
                    }
                })
        );
    }
}
