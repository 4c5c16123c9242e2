/*
 * Sends customer deletion and status-change requests and reports results to the view. Both methods
 * show a dialog, run the call on the IO scheduler with results on the main thread, add the
 * subscription to the view's CompositeDisposable, and hide the dialog in each handler before
 * anything else reaches the view. Code 1000 calls the view's success method; any other code is
 * toasted with the server message; a transport error only closes the dialog after the base
 * handling.
 */
package link.kuaishou.p.mine.customer;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.mine.customer.CsrCustomerIdForm;
import link.kuaishou.m.mine.customer.DeleteCusDto;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class CustomerDataPresenter extends BasePresenter<ICustomerDataInterface.ICustomerDataView> implements ICustomerDataInterface.ICustomerDataPresenter {

    public CustomerDataPresenter(ICustomerDataInterface.ICustomerDataView customerGradeView) {
        super(customerGradeView);
    }

    /**
     * Deletes a customer; on code 1000 the DeleteCusDto from the response and the server message
     * both go to deleteSuccess.
     */
    @Override
    public void deleteCustomer(CsrCustomerIdForm form) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .deleteCsrCustomer(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<DeleteCusDto>>() {
                    @Override
                    public void accept(WebApiResult<DeleteCusDto> deleteCusDtoWebApiResult) throws Exception {
                        super.accept(deleteCusDtoWebApiResult);
                        // Closing the dialog first means it is gone on both the success branch and
                        // the toast branch.
                        if(mView!=null){mView.hideDialog();}
                        if (deleteCusDtoWebApiResult.getCode() == 1000) {
                            //删除成功
                            mView.deleteSuccess(deleteCusDtoWebApiResult.getData(),deleteCusDtoWebApiResult.getMsg());
                        } else {
                            //删除失败
                            ToastUtils.showShort(deleteCusDtoWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if(mView!=null){mView.hideDialog();}
                    }
                }));
    }

    /**
     * Changes a customer's status; on code 1000 the view gets the status taken from the request
     * dto, since the response body is not read, so the view sees the value that was sent.
     */
    @Override
    public void changeStatus(DeleteCusDto dto) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .modifyCsrCustomerStatus(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if(mView!=null){mView.hideDialog();}
                        if (webApiResult.getCode() == 1000) {
                            //禁用成功
                            mView.modifySuccess(dto.getCsrCustomerStatus());
                        } else {
                            //禁用失败
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    // Transport errors close the dialog without a toast and without a
                    // modifySuccess call.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        //禁用失败
                        if(mView!=null){mView.hideDialog();}
                    }
                }));
    }
}
