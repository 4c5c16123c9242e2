/*
 * Sends a new or edited AddCustomerDeptDTO to the customer API and reports the outcome to the
 * view. addDept and modifyDept take the same path. Each shows the view's dialog and wraps the DTO
 * with BaseHttpBean.create. The request runs on the IO scheduler and the reply is handled on the
 * Android main thread. Each request's Disposable is added to the view's CompositeDisposable. A
 * reply code of 1000 calls onSuccess, 1010 triggers nothing further, and any other code shows the
 * server message as a short toast. A thrown error only closes the dialog.
 */
package link.kuaishou.p.mine.dept;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.mine.dept.AddCustomerDeptDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class AddWareHousePresenter extends BasePresenter<IAddWareHouseInterface.IAddWareHouseView> implements IAddWareHouseInterface.IAddWareHousePresenter {
    public AddWareHousePresenter(IAddWareHouseInterface.IAddWareHouseView view) {
        super(view);
    }

    @Override
    public void addDept(AddCustomerDeptDTO dept) {
        // The dialog is opened before subscribing so it covers the whole round trip, and both
        // callbacks close it again.
        mView.showDialog();
        // Adding the Disposable to the view's CompositeDisposable lets the view dispose this
        // request together with its other ones.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .addDept(BaseHttpBean.create(dept))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        super.accept(result);
                        if(mView!=null) {
                            mView.hideDialog();
                        }
                        // Example: a reply with code 1000 reaches onSuccess, while a code such as
                        // 2000 matches neither branch above and toasts getMsg().
                        if (result.getCode() == 1000) {
                            mView.onSuccess();
                        } else if (result.getCode() == 1010) {

                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if(mView!=null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    @Override
    public void modifyDept(AddCustomerDeptDTO dept) {
        // Same flow as addDept but posts through modifyDept, so the view gets the same onSuccess
        // callback for an edit as for an add.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .modifyDept(BaseHttpBean.create(dept))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        super.accept(result);
                        if(mView!=null) {
                            mView.hideDialog();
                        }
                        if (result.getCode() == 1000) {
                            mView.onSuccess();
                        } else if (result.getCode() == 1010) {

                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if(mView!=null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }
}
