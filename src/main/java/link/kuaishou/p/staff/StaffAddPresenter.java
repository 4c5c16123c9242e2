/*
 * Loads permissions, one child customer's detail and a role detail, and adds, modifies or unbinds
 * a child customer, all through the staff API. Every call wraps its form in BaseHttpBean, runs on
 * the io scheduler, handles the reply on the main thread and adds its subscription to the view's
 * CompositeDisposable. Code 1000 routes the payload to the matching view callback, and other codes
 * show the server msg as a toast. getPermission and getDetail run without the dialog. The other
 * four calls show it and hide it on any reply or error.
 */
package link.kuaishou.p.staff;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.staff.AddChildCustomerDTO;
import link.kuaishou.m.staff.ChildCustomerSignleForm;
import link.kuaishou.m.staff.GetRoleDetailDTO;
import link.kuaishou.m.staff.GetRoleForm;
import link.kuaishou.m.staff.ModifyChildCustomerDTO;
import link.kuaishou.m.staff.StaffAddSuccessData;
import link.kuaishou.m.staff.StaffDetailBean;
import link.kuaishou.m.staff.StaffPermissionBean;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class StaffAddPresenter extends BasePresenter<IStaffAddInterface.IStaffAddView> implements IStaffAddInterface.IStaffAddPresenter {

    public StaffAddPresenter(IStaffAddInterface.IStaffAddView view) {
        super(view);
    }

    @Override
    public void getPermission() {
        // No dialog is shown for the permission load, so neither handler below calls hideDialog.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStaffApi().getAllPermission(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<StaffPermissionBean>>>() {
                    @Override
                    public void accept(WebApiResult<List<StaffPermissionBean>> result) throws Exception {
                        super.accept(result);
                        // Code 1000 hands the whole permission list to getSuccess. Other codes
                        // only toast, and the view never receives a list.
                        if (result.getCode() == 1000) {
                            mView.getSuccess(result.getData());
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // A request error goes only to the base FailConsumer, so the view is not
                        // told and gets no callback.
                        super.accept(e);
                    }
                }));
    }

    @Override
    public void addChildCustomer(AddChildCustomerDTO addChildCustomerForm) {
            mView.showDialog();
            // The dialog shown above stays up until one of the two handlers below closes it.
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getStaffApi().addChildCustomer(BaseHttpBean.create(addChildCustomerForm))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult<StaffAddSuccessData>>() {
                        @Override
                        public void accept(WebApiResult<StaffAddSuccessData> result) throws Exception {
                            mView.hideDialog();
                            super.accept(result);
                            if (result.getCode() == 1000) {
                                // On success only customerId is taken from the payload, so a
                                // code-1000 reply must include data or this call throws.
                                mView.addSuccess(result.getData().getCustomerId());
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

    @Override
    public void getDetail(ChildCustomerSignleForm childCustomerSignleForm) {
        // The detail load shows no dialog. Both of its failure paths call getDetailFail instead,
        // so the view always hears when the detail is missing.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStaffApi().getChildCustomerSignle(BaseHttpBean.create(childCustomerSignleForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<StaffDetailBean>>() {
                    @Override
                    public void accept(WebApiResult<StaffDetailBean> result) throws Exception {
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.getDetailSuccess(result.getData());
                        } else {
                            // An error code both toasts the server msg and calls getDetailFail,
                            // whereas a request error calls getDetailFail without a toast.
                            ToastUtils.showShort(result.getMsg());
                            mView.getDetailFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            // getDetailFail is called only while mView is set.
                            mView.getDetailFail();
                        }
                    }
                }));
    }

    @Override
    public void unBind(ChildCustomerSignleForm childCustomerSignleForm) {
        mView.showDialog();
        // Unbinding sends the same ChildCustomerSignleForm type that getDetail uses, so one form
        // identifies the child customer for both calls.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStaffApi().unBindChildCustomerMobile(BaseHttpBean.create(childCustomerSignleForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        mView.hideDialog();
                        super.accept(result);
                        // Only code 1000 calls unBindSuccess. Other codes toast and give the view
                        // no callback.
                        if (result.getCode() == 1000) {
                            mView.unBindSuccess();
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        if (mView != null) {
                            // On a request error only the dialog is closed.
                            mView.hideDialog();
                        }
                    }
                }));
    }

    @Override
    public void modifyStaff(ModifyChildCustomerDTO form) {
        mView.showDialog();
        // The modify reply is an untyped WebApiResult, so success carries no data and only
        // triggers modifySuccess.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStaffApi().modifyChildCustomer(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        mView.hideDialog();
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            mView.modifySuccess();
                        } else {
                            // An error code only toasts, and the view gets no failure callback for
                            // a rejected change.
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

    @Override
    public void getRoleDetail(GetRoleForm getRoleForm) {
        mView.showDialog();
        // The request and reply handling match AddRolePresenter.getRoleDetail. The role detail is
        // delivered here to this view's getRoleDetailSuccess.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStaffApi().getRoleDetail(BaseHttpBean.create(getRoleForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<GetRoleDetailDTO>>() {
                    @Override
                    public void accept(WebApiResult<GetRoleDetailDTO> result) throws Exception {
                        mView.hideDialog();
                        super.accept(result);
                        if (result.getCode() == 1000) {
                            // Only code 1000 passes the role detail to the view, and other codes
                            // toast the msg.
                            mView.getRoleDetailSuccess(result.getData());
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        // A request error only closes the dialog while mView is set. The view gets
                        // no other signal that the role detail failed to load.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }
}
