/*
 * Drives the system settings view. It loads and updates the master and person customer setting
 * lists, fetches permission data for the user, loads shop payment methods and saves a default
 * payment. Every request is built with BaseHttpBean, runs on the IO scheduler, is observed on the
 * Android main thread and is added to the view's main subscription container. Code 1000 counts as
 * success and calls the matching view callback. For the setting lists and updates, a different
 * code or a request error also calls getFail or updateFail, so the view learns of the failure.
 * Both updates share updateSuccess and updateFail, and both list loads share getFail, so the view
 * must know which request it issued.
 */
package link.kuaishou.p.mine.setting;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageDTO;
import link.kuaishou.m.mine.setting.CustomerMasterSettingDTO;
import link.kuaishou.m.mine.setting.CustomerMasterSettingGroupDTO;
import link.kuaishou.m.mine.setting.SaveShopPayDefaultDTO;
import link.kuaishou.m.mine.setting.UpdateCustomerMasterSettingDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.staff.ActivationAppForm;
import link.kuaishou.m.staff.PermissionSettingData;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class SystemSettingPresenter
        extends BasePresenter<ISystemSettingInterface.ISystemSettingView>
        implements ISystemSettingInterface.ISystemSettingPresenter {
    public SystemSettingPresenter(ISystemSettingInterface.ISystemSettingView AddSalerView) {
        super(AddSalerView);
    }

    @Override
    public void getcustomermastersettinglist() {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCommonApi().getcustomermastersettinglist(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CustomerMasterSettingGroupDTO>>>() {
                               @Override
                               public void accept(WebApiResult<List<CustomerMasterSettingGroupDTO>> t) throws Exception {
                                   if (mView != null) {
                                       mView.hideDialog();
                                   }
                                   super.accept(t);
                                   // A non-1000 code both toasts getMsg() and calls getFail, so
                                   // the view receives a failure callback in addition to the
                                   // message.
                                   if (t.getCode() == 1000) {
                                       mView.getSysSuccess(t.getData());
                                   } else {
                                       ToastUtils.showShort(t.getMsg());
                                       mView.getFail();
                                   }

                               }
                           },
                        new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable t) throws Exception {
                                super.accept(t);
                                if (mView != null) {
                                    mView.getFail();
                                }
                            }
                        }));
    }

    @Override
    public void updatecustomermastersetting(List<UpdateCustomerMasterSettingDTO> dtos) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCommonApi().updatecustomermastersetting(BaseHttpBean.create(dtos))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                               @Override
                               public void accept(WebApiResult t) throws Exception {
                                   if (mView != null) {
                                       mView.hideDialog();
                                   }
                                   super.accept(t);
                                   if (t.getCode() == 1000) {
                                       mView.updateSuccess();
                                   } else {
                                       ToastUtils.showShort(t.getMsg());
                                       mView.updateFail();
                                   }
                               }
                           },
                        new FailConsumer<Throwable>() {
                            // Request errors such as a dropped connection skip the toast and go
                            // straight to updateFail when mView is non-null.
                            @Override
                            public void accept(Throwable t) throws Exception {
                                super.accept(t);
                                if (mView != null) {
                                    mView.updateFail();
                                }
                            }
                        }));
    }

    @Override
    public void getcustomerpersonsettinglist() {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCommonApi().getcustomerpersonsettinglist(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CustomerMasterSettingDTO>>>() {
                               @Override
                               public void accept(WebApiResult<List<CustomerMasterSettingDTO>> t) throws Exception {
                                   if (mView != null) {
                                       mView.hideDialog();
                                   }
                                   super.accept(t);
                                   if (t.getCode() == 1000) {
                                       mView.getSuccess(t.getData());
                                   } else {
                                       ToastUtils.showShort(t.getMsg());
                                       mView.getFail();
                                   }
                               }
                           },
                        new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable t) throws Exception {
                                super.accept(t);
                                if (mView != null) {
                                    mView.getFail();
                                }
                            }
                        }));
    }

    @Override
    public void updatecustomerpersonsetting(List<UpdateCustomerMasterSettingDTO> dtos) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCommonApi().updatecustomerpersonsetting(BaseHttpBean.create(dtos))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                               @Override
                               public void accept(WebApiResult t) throws Exception {
                                   super.accept(t);
                                   if (t.getCode() == 1000) {
                                       mView.updateSuccess();
                                   } else {
                                       if (mView != null) {
                                           mView.hideDialog();
                                       }
                                       ToastUtils.showShort(t.getMsg());
                                       mView.updateFail();
                                   }
                               }
                           },
                        new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable t) throws Exception {
                                super.accept(t);
                                if (mView != null) {
                                    mView.updateFail();
                                }
                            }
                        }));
    }

    @Override
    public void getUserPermission(ActivationAppForm activationAppForm) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStaffApi().activationApp(BaseHttpBean.create(activationAppForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PermissionSettingData>>() {
                               @Override
                               public void accept(WebApiResult<PermissionSettingData> t) throws Exception {
                                   if (mView != null) {
                                       mView.hideDialog();
                                   }
                                   super.accept(t);
                                   if (t.getCode() == 1000) {
                                       mView.getUserPermissionSuccess(t.getData());
                                   }
                               }
                           },
                        new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable t) throws Exception {
                                super.accept(t);
                                if (mView != null) {
                                    mView.hideDialog();
                                }
                            }
                        }));
    }

    @Override
    public void getData(View view) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getshoppaylist(BaseHttpBean.create(PageDTO.create()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<SaleOrderShopPayDTO>>>() {
                               @Override
                               public void accept(WebApiResult<List<SaleOrderShopPayDTO>> t) throws Exception {
                                   mView.hideDialog();
                                   super.accept(t);
                                   // On code 1000 the list and the same View go to getPaySuccess
                                   // together; other codes only toast, and the View is not used.
                                   if (t.getCode() == 1000) {
                                       mView.getPaySuccess(t.getData(), view);
                                   } else {
                                       ToastUtils.showShort(t.getMsg());
                                   }

                               }
                           },
                        new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable t) throws Exception {
                                super.accept(t);
                                if (mView != null) {
                                     mView.hideDialog();
                                }
                            }
                        }));
    }

    @Override
    public void saveShopPay(SaveShopPayDefaultDTO dto, String payName) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCommonApi().saveShopPayDefaultList(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                               @Override
                               public void accept(WebApiResult t) throws Exception {
                                   mView.hideDialog();
                                   super.accept(t);
                                   if (t.getCode() == 1000) {
                                       mView.saveSuccess(payName);
                                   } else {
                                       ToastUtils.showShort(t.getMsg());
                                   }
                               }
                           },
                        new FailConsumer<Throwable>() {
                            // On a request error the dialog is hidden and saveSuccess is not
                            // called, so payName is dropped.
                            @Override
                            public void accept(Throwable t) throws Exception {
                                super.accept(t);
                                if (mView != null) {
                                     mView.hideDialog();
                                }
                            }
                        }));
    }
}
