/*
 * Reads and saves two lists: default shop departments through the customer API and shop pay
 * defaults through the common API. getData and getPayData fetch the lists and pass them to
 * getDataSuccess or getPaySuccess. saveDept and savePay post the edited lists and call
 * saveSuccess. All four run the request on the IO scheduler, handle the reply on the main thread
 * and add their Disposable to the view's CompositeDisposable. Both loads report failure through
 * the same getDataFail, and both saves report success through the same saveSuccess, so the
 * callback alone does not tell the view which request finished.
 */
package link.kuaishou.p.mine.dept;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.dept.DefaultShopDeptDTO;
import link.kuaishou.m.mine.dept.ShopDeptListDTO;
import link.kuaishou.m.mine.setting.SaveShopPayDefaultDTO;
import link.kuaishou.m.mine.setting.ShopDefaultListDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class DefaultDeptPresenter extends BasePresenter<IDefaultDeptInterface.IDefaultDeptView> implements IDefaultDeptInterface.IDefaultDeptPresenter {
    public DefaultDeptPresenter(IDefaultDeptInterface.IDefaultDeptView view) {
        super(view);
    }

    @Override
    public void getData() {
        // BaseHttpBean.create is called with no argument, so no filter is passed from this side
        // and whatever list the server returns is handed on.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .getShopDeptList(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ShopDeptListDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<ShopDeptListDTO>> result) throws Exception {
                        super.accept(result);
                        // Code 1000 hands the list to getDataSuccess, 1010 triggers no callback,
                        // and other codes toast getMsg() and call getDataFail.
                        if (result.getCode() == 1000) {
                            mView.getDataSuccess(result.getData());
                        } else if (result.getCode() == 1010) {

                        } else {
                            ToastUtils.showShort(result.getMsg());

                            mView.getDataFail();
                        }

                    }
                }, new FailConsumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Thrown errors map to getDataFail too, the same callback getPayData uses
                        // for its failures.
                        if(mView!=null) {
                            mView.getDataFail();
                        }
                    }
                }));
    }

    @Override
    public void saveDept(List<DefaultShopDeptDTO> listDTOS) {
        // The dialog opened here is closed at the start of the success callback and in the error
        // callback.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .saveDefaultShopDeptList(BaseHttpBean.create(listDTOS))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        // The dialog is closed before super.accept, the reverse of the order used
                        // in the load methods.
                        mView.hideDialog();

                        super.accept(result);
                        // Code 1000 calls saveSuccess, 1010 does nothing, and any other code shows
                        // the message as a toast.
                        if (result.getCode() == 1000) {
                            mView.saveSuccess();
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
    public void savePay(List<SaveShopPayDefaultDTO> shopPayDefaultDTOS) {
        mView.showDialog();
        // Unlike saveDept, this request goes through getCommonApi rather than getCustomerApi.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCommonApi()
                .saveShopPayDefaultList(BaseHttpBean.create(shopPayDefaultDTOS))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        mView.hideDialog();

                        super.accept(result);
                        // There is no 1010 case here, so every code other than 1000, including
                        // 1010, shows getMsg() as a toast.
                        if (result.getCode() == 1000) {
                            mView.saveSuccess();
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
    public void getPayData() {
        // Fetches the shop pay defaults from the common API and delivers them through
        // getPaySuccess, separate from getDataSuccess.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCommonApi()
                .getShopPayDefaultList(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<ShopDefaultListDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<ShopDefaultListDTO>> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getPaySuccess(result.getData());
                        } else if (result.getCode() == 1010) {

                        } else {
                            ToastUtils.showShort(result.getMsg());
                            // A failed pay load reports through getDataFail, the same callback
                            // getData uses.
                            mView.getDataFail();
                        }

                    }
                }, new FailConsumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if(mView!=null) {
                            mView.getDataFail();
                        }
                    }
                }));
    }
}
