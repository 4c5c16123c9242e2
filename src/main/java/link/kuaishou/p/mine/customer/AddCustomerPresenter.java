/*
 * Sends customer create, edit, delete, enable/disable, type-list and detail requests to the
 * customer API and routes each reply back to the view. Every method wraps its form with
 * BaseHttpBean.create, runs the call on the io scheduler, receives the result on the Android main
 * thread, and adds the subscription to the view's getMainSubscription container, so the view can
 * dispose pending requests. A reply code of 1000 takes the success callback, and other codes go to
 * onFail or a toast carrying the server message. Methods that call showDialog hide the dialog in
 * both the success and the error consumer.
 */
package link.kuaishou.p.mine.customer;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.customer.AddCustomerInfoDTO;
import link.kuaishou.m.mine.customer.BillCountBean;
import link.kuaishou.m.mine.customer.CsrCustomerIdForm;
import link.kuaishou.m.mine.customer.CsrCustomerInfoForm;
import link.kuaishou.m.mine.customer.CustomerDetailBean;
import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.mine.customer.DeleteCusDto;
import link.kuaishou.m.mine.customer.ModifyCsrCustomerInfoDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

/**
 * Holds no state of its own; mView comes from BasePresenter through the constructor and is read
 * again inside each consumer when the reply arrives.
 */
public class AddCustomerPresenter extends BasePresenter<IAddCustomerInterface.IAddCustomerView>implements IAddCustomerInterface.IAddCustomerPresenter{
    public AddCustomerPresenter(IAddCustomerInterface.IAddCustomerView view) {
        super(view);
    }

    @Override
    public void addCustomer(AddCustomerInfoDTO dto) {
        // The dialog is shown before the request is built, and the subscription below hides it on
        // either outcome.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().addCustomerinfo(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())  .subscribe(new SuccessConsumer<WebApiResult>(){
                    @Override
                    public void accept(WebApiResult t) throws Exception {
                        // SuccessConsumer's own handling runs first, before this method looks at
                        // the reply code.
                        super.accept(t);
                        if (mView != null) {
                            mView.hideDialog();
                        }if (t.getCode()==1000){
                            mView.addCustomerSuccess();
                        }else{
                            mView.onFail(t.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        // The error path only hides the dialog, and the view gets neither
                        // addCustomerSuccess nor onFail, so any further reporting is whatever
                        // FailConsumer does.
                        super.accept(t);
                        if (mView != null) {
                            mView.hideDialog();
                        }

                    }
                })
        );
    }

    @Override
    public void getCustomerType() {
        // No dialog is shown, and the request body is built by BaseHttpBean.create with no form;
        // replies with a code other than 1000 produce no view callback at all.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getCustomerType(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())  .subscribe(new SuccessConsumer<WebApiResult<List<CustomerTypeBean>>>(){
                    @Override
                    public void accept(WebApiResult<List<CustomerTypeBean>> t) throws Exception {
                        super.accept(t);
                        if (t.getCode()==1000){
                            // The list from the reply is handed over as returned, in the server's
                            // order.
                            mView.getCusTypeSuccess(t.getData());
                        }


                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);

                    }
                })
        );
    }

    @Override
    public void editCustomer(ModifyCsrCustomerInfoDTO dto) {
        mView.showDialog();
        // Uses the same dialog and subscription pattern as addCustomer, but the reply carries a
        // BillCountBean so a refused edit can report a count.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().editCustomerinfo(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())  .subscribe(new SuccessConsumer<WebApiResult<BillCountBean>>(){
                    @Override
                    public void accept(WebApiResult<BillCountBean> t) throws Exception {
                        super.accept(t);
                        if (mView != null) {
                            mView.hideDialog();
                        }if (t.getCode()==1000){
                            // A successful edit reuses addCustomerSuccess, so the view handles
                            // finished adds and finished edits the same way.
                            mView.addCustomerSuccess();
                        }else if (t.getCode()==1001 && t.getData()!=null){
                            mView.editFailByCount(t.getData().getBillCount());
                        }else{
                            mView.onFail(t.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);
                        if (mView != null) {
                            mView.hideDialog();
                        }

                    }
                })
        );
    }

    @Override
    public void deleteCustomer(CsrCustomerIdForm form) {
        mView.showDialog();
        // The delete reply carries a DeleteCusDto that is passed on to the view on success.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().deleteCsrCustomer(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())  .subscribe(new SuccessConsumer<WebApiResult<DeleteCusDto>>(){
                    @Override
                    public void accept(WebApiResult<DeleteCusDto> t) throws Exception {
                        super.accept(t);
                        if (mView != null) {
                            mView.hideDialog();
                        }if (t.getCode()==1000){
                            // deleteSuccess receives both the returned object and the server
                            // message, so the view can show the message on success too.
                            mView.deleteSuccess(t.getData(),t.getMsg());
                        }else{
                            mView.onFail(t.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);
                        if (mView != null) {
                            mView.hideDialog();
                        }

                    }
                })
        );
    }
    /**
     * 禁用/启用
     */
    @Override
    public void changeStatus(DeleteCusDto dto){
        mView.showDialog();
        // Enabling and disabling share one endpoint; the DeleteCusDto sent here decides the new
        // status, and the presenter only forwards it.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().modifyCsrCustomerStatus(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())  .subscribe(new SuccessConsumer<WebApiResult>(){
                    @Override
                    public void accept(WebApiResult t) throws Exception {
                        super.accept(t);
                        if (mView != null) {
                            mView.hideDialog();
                        }if (t.getCode()==1000){
                            // Code 1000 reports through modifySuccess, a callback separate from
                            // the add, edit and delete ones.
                            mView.modifySuccess();
                        }else{
                            mView.onFail(t.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);
                        if (mView != null) {
                            mView.hideDialog();
                        }

                    }
                })
        );
    }

    /**
     * 根据id获取详情
     * @param id
     */
    @Override
    public void getDetailData(String id){
        mView.showDialog();
        // The id is wrapped in a CsrCustomerInfoForm before BaseHttpBean.create builds the request
        // body.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .getCustomerDetail(BaseHttpBean.create(CsrCustomerInfoForm.create().setCsrCustomerId(id)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())  .subscribe(new SuccessConsumer<WebApiResult<CustomerDetailBean>>(){
                    @Override
                    public void accept(WebApiResult<CustomerDetailBean> t) throws Exception {
                        super.accept(t);
                        mView.hideDialog();
                        if (t.getCode()==1000){
                            mView.getDetailSuccess(t.getData());
                        }else {
                            // Unlike the other methods, a code other than 1000 is shown as a short
                            // toast with the server message instead of going to onFail.
                            ToastUtils.showShort(t.getMsg());

                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);
                        // A thrown error only hides the dialog; getDetailSuccess is not called.
                        mView.hideDialog();
                    }
                })
        );



    }
}
