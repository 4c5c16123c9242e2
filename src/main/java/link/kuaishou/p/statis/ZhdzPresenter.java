/*
 * Requests reconcile data for a CsrCustomerReconcileForm, lists the user's shops and sets the
 * current shop, reporting outcomes to an IZhdzInterface.IZhdzView. All three methods run the
 * Retrofit call on an RxJava IO thread, handle results on the Android main thread and add the
 * disposable to the view's main subscription. getData and getMyShopsList surround the call with
 * showDialog and hideDialog. setCurrentShop shows no dialog and reports back only when the result
 * code is 1000.
 */
package link.kuaishou.p.statis;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.shops.ChangeCustomerShopDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.statis.CsrCustomerReconcileForm;
import link.kuaishou.m.statis.ReconcileDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class ZhdzPresenter extends BasePresenter<IZhdzInterface.IZhdzView> implements IZhdzInterface.IZhdzPresenter {

    public ZhdzPresenter(IZhdzInterface.IZhdzView view) {
        super(view);
    }

    @Override
    public void getData(CsrCustomerReconcileForm csrCustomerReconcileForm) {
        // The dialog opens before the call, and both handlers close it.
        mView.showDialog();
        // The caller's form goes unchanged into BaseHttpBean.create for the statistics API's
        // reconcile call.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getreconcile(BaseHttpBean.create(csrCustomerReconcileForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ReconcileDTO>>() {
                    @Override
                    public void accept(WebApiResult<ReconcileDTO> customerDTOWebApiResult) throws Exception {
                        super.accept(customerDTOWebApiResult);
                        // The dialog closes before the branch, so the view's onSuccess or onFail
                        // runs with the dialog already hidden.
                        mView.hideDialog();
                        if (customerDTOWebApiResult.getCode() == 1000) {
                            // Code 1000 passes the ReconcileDTO to onSuccess; any other code
                            // reaches onFail with the server's message.
                            mView.onSuccess(customerDTOWebApiResult.getData());
                        }
                        else {
                            mView.onFail(customerDTOWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Network errors close the dialog but call neither onSuccess nor onFail.
                        mView.hideDialog();
                    }
                }));
    }

    @Override
    public void getMyShopsList() {
        mView.showDialog();
        // Same shop-list request as in the other statistics presenters: no form, dialog closed in
        // both handlers, and a toast on non-1000 codes.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().getMyShopsList(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CurrentShopDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<CurrentShopDTO>> currentShopDTOWebApiResult) throws Exception {
                        super.accept(currentShopDTOWebApiResult);
                        mView.hideDialog();
                        if (currentShopDTOWebApiResult.getCode() == 1000) {
                            mView.getMyShopsListSuccess(currentShopDTOWebApiResult.getData());
                        } else {
                            ToastUtils.showShort(currentShopDTOWebApiResult.getMsg());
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
    public void setCurrentShop(String shopid) {
        // The shop id is wrapped in a ChangeCustomerShopDTO before BaseHttpBean.create builds the
        // request; no dialog is shown for this call.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi().setShop(BaseHttpBean.create(ChangeCustomerShopDTO.create().setShopId(shopid)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        // Only code 1000 triggers setShopSuccess; other codes produce no toast and
                        // no callback.
                        if (result.getCode() == 1000) {
                            mView.setShopSuccess();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors go only to the base FailConsumer, and the view is not told.
                        super.accept(throwable);
                    }
                }));
    }

}
