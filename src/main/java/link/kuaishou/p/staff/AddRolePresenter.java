/*
 * Loads one role's detail and saves a role through the staff API. The view's dialog is shown until
 * a reply or error arrives. Both methods wrap their form in a BaseHttpBean, subscribe on the io
 * scheduler and observe on the Android main thread, so view callbacks run on the UI thread. A
 * reply with code 1000 goes to the matching view callback, and any other code shows the server msg
 * as a short toast.
 */
package link.kuaishou.p.staff;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.staff.GetRoleDetailDTO;
import link.kuaishou.m.staff.GetRoleForm;
import link.kuaishou.m.staff.SaveRoleDetailDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class AddRolePresenter extends BasePresenter<IAddRoleInterface.IAddRoleView> implements IAddRoleInterface.IAddRolePresenter {

    /**
     * Passes the view to BasePresenter, and both requests later reach it through the inherited
     * mView.
     */
    public AddRolePresenter(IAddRoleInterface.IAddRoleView view) {
        super(view);
    }

    @Override
    public void getRoleDetail(GetRoleForm getRoleForm) {
        mView.showDialog();
        // The disposable is added to the view's CompositeDisposable, so disposing that container
        // cancels a request still in flight and stops its callbacks.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStaffApi().getRoleDetail(BaseHttpBean.create(getRoleForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<GetRoleDetailDTO>>() {
                    @Override
                    public void accept(WebApiResult<GetRoleDetailDTO> result) throws Exception {
                        // The dialog is hidden before the base consumer runs and before the code
                        // check, so it closes whichever branch follows.
                        mView.hideDialog();
                        super.accept(result);
                        // Only code 1000 counts as success. A reply with any other code never
                        // reaches getRoleDetailSuccess and only toasts its msg.
                        if (result.getCode() == 1000) {
                            mView.getRoleDetailSuccess(result.getData());
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        // On a request error the dialog is hidden only when mView is set. The view
                        // gets no toast and no callback.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    @Override
    public void saveRole(SaveRoleDetailDTO saveRoleForm) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStaffApi().saveRoleDetail(BaseHttpBean.create(saveRoleForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        mView.hideDialog();
                        super.accept(result);
                        // The save reply is an untyped WebApiResult, so success carries no data
                        // and only triggers saveRoleSuccess.
                        if (result.getCode() == 1000) {
                            mView.saveRoleSuccess();
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }
}
