/*
 * Runs the supplier requests of the procurement API for the add and edit customer screen: add,
 * modify, delete and change status. Each call shows the view's dialog first. It then subscribes on
 * the io scheduler, observes on the main thread, and adds the disposable to the view's main
 * CompositeDisposable. In every success consumer the base consumer runs first, then the dialog is
 * hidden, then the result code is checked. Code 1000 leads to the matching success callback, and
 * other codes pass the server msg to onFail. Stream errors only hide the dialog, so onFail is
 * never called for them.
 */
package link.kuaishou.p.procurement;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.procurement.AddProcurementDTO;
import link.kuaishou.m.procurement.DeleteProDto;
import link.kuaishou.m.procurement.SupplyIdForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

/**
 * 采购客户
 */
public class AddProcurementPresenter extends BasePresenter<IAddProcurementInterface.IAddProcurementView>
        implements IAddProcurementInterface.IAddProcurementPresenter {


    /**
     * Stores the view in BasePresenter as mView, which each request below uses for its dialog,
     * disposable container and callbacks.
     */
    public AddProcurementPresenter(IAddProcurementInterface.IAddProcurementView mView) {
        super(mView);
    }

    @Override
    public void addCustomer(AddProcurementDTO base) {
        mView.showDialog();
        // Posts the DTO to addsupply wrapped by BaseHttpBean.create; the dialog shown just before
        // is hidden by both consumers.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi()
                .addsupply(BaseHttpBean.create(base))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult baseBean) throws Exception {
                        // Unlike the print presenters, the base consumer runs before hideDialog
                        // here, so the dialog closes only after it returns.
                        super.accept(baseBean);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        // Code 1000 calls addCustomerSuccess and any other code hands the server
                        // msg to onFail, so the screen decides how to show the error.
                        if (baseBean.getCode() == 1000) {
                            mView.addCustomerSuccess();
                        } else {
                            mView.onFail(baseBean.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A request error only hides the dialog; the view receives neither
                        // addCustomerSuccess nor onFail.
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    @Override
    public void editCustomer(AddProcurementDTO base) {
        mView.showDialog();
        // Sends the same AddProcurementDTO type as addCustomer but to modifysupply, and a
        // successful edit also reports through addCustomerSuccess.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi()
                .modifysupply(BaseHttpBean.create(base))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult baseBean) throws Exception {
                        super.accept(baseBean);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        // The view cannot tell an edit from an add by this callback, since both
                        // success paths call addCustomerSuccess with no arguments.
                        if (baseBean.getCode() == 1000) {
                            mView.addCustomerSuccess();
                        } else {
                            mView.onFail(baseBean.getMsg());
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
                }));
    }

    /**
     * 删除客户
     */
    @Override
    public void deleteCustomer(final SupplyIdForm form) {
        mView.showDialog();
        // The SupplyIdForm goes to deletesupply, and this response carries a DeleteProDto payload,
        // unlike the add and edit calls.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi()
                .deletesupply(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<DeleteProDto>>() {
                    @Override
                    public void accept(WebApiResult<DeleteProDto> baseBean) throws Exception {
                        super.accept(baseBean);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        if (baseBean.getCode() == 1000) {
                            // On code 1000 both the returned DeleteProDto and the server msg reach
                            // deleteSuccess, so the msg serves as the tip text even on success.
                            mView.deleteSuccess(baseBean.getData(), baseBean.getMsg());
                        } else {
                            mView.onFail(baseBean.getMsg());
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
                }));
    }

    /**
     * 修改客户状态
     */
    @Override
    public void changeStatus(final DeleteProDto form) {
        mView.showDialog();
        // Takes a DeleteProDto, the same type that deleteCustomer passes to deleteSuccess, and
        // sends it to modifysupplystatus.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi()
                .modifysupplystatus(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult baseBean) throws Exception {
                        super.accept(baseBean);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        if (baseBean.getCode() == 1000) {
                            // A status change reports through modifySuccess with no payload;
                            // failures go to onFail with the server msg, as in the other three
                            // requests.
                            mView.modifySuccess();
                        } else {
                            mView.onFail(baseBean.getMsg());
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
                }));
    }


}
