/*
 * Loads CustomerDeptPostionPageDTO pages and sends add, modify and delete requests built from
 * AddCustomerDeptPostionDTO, reporting each outcome to IKwglView. Each method wraps its argument
 * in BaseHttpBean and calls the customer API from RetrofitHelper on the IO scheduler. Results
 * arrive on the main thread, and each Disposable joins the view's CompositeDisposable. The three
 * writes show a dialog before the request and hide it in both consumers. A 1000 code triggers the
 * matching success callback, other codes are toasted, and only the list load calls onFail.
 */
package link.kuaishou.p.mine.customer;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.customer.AddCustomerDeptPostionDTO;
import link.kuaishou.m.mine.customer.CustomerDeptPostionPageDTO;
import link.kuaishou.m.mine.customer.CustomerDeptPostionPageForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class KwglPresenter extends BasePresenter<IKwglInterface.IKwglView> implements IKwglInterface.IKwglPresenter {

    public KwglPresenter(IKwglInterface.IKwglView view) {
        super(view);
    }

    @Override
    public void getListData(CustomerDeptPostionPageForm form) {
        // The list load shows no dialog; the view hears back only through getListSuccess or
        // onFail.
        Disposable subscribe = RetrofitHelper.getInstance()
                .getCustomerApi()
                .getDeptPostionPage(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<CustomerDeptPostionPageDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<CustomerDeptPostionPageDTO>> pageInfoWebApiResult) throws Exception {
                        // This consumer does not call super.accept, so SuccessConsumer's own
                        // handling is skipped and only this code check runs.
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            mView.getListSuccess(pageInfoWebApiResult.getData());
                        } else {
                            ToastUtils.showShort(pageInfoWebApiResult.getMsg());
                            mView.onFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // onFail is reached both for a non-1000 code and for a transport error, so
                        // this callback alone does not tell the view which one happened.
                        if (mView!=null)
                        mView.onFail();
                    }
                });
        mView.getMainSubscription().add(subscribe);
    }

    @Override
    public void deleteItem(AddCustomerDeptPostionDTO form) {
        // showDialog runs before the request, and each consumer below hides it, so any new exit
        // path added here must hide it too.
        mView.showDialog();
        Disposable subscribe = RetrofitHelper.getInstance()
                .getCustomerApi()
                .deleteDeptPostion(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        mView.hideDialog();
                        // deleteSuccess fires only on a 1000 code; other codes are toasted and
                        // nothing else is reported.
                        if (webApiResult.getCode() == 1000) {
                            mView.deleteSuccess();
                        } else {
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView!=null)
                        mView.hideDialog();
                    }
                });
        mView.getMainSubscription().add(subscribe);
    }

    @Override
    public void editItem(AddCustomerDeptPostionDTO form) {
        mView.showDialog();
        // Follows the same flow as deleteItem, against modifyDeptPostion, and ends in editSuccess
        // on a 1000 code.
        Disposable subscribe = RetrofitHelper.getInstance()
                .getCustomerApi()
                .modifyDeptPostion(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        mView.hideDialog();
                        if (webApiResult.getCode() == 1000) {
                            mView.editSuccess();
                        } else {
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView!=null)
                        mView.hideDialog();
                    }
                });
        mView.getMainSubscription().add(subscribe);
    }

    @Override
    public void addItem(AddCustomerDeptPostionDTO form) {
        mView.showDialog();
        // Follows the same flow as deleteItem, against addDeptPostion, and ends in addSuccess on a
        // 1000 code.
        Disposable subscribe = RetrofitHelper.getInstance()
                .getCustomerApi()
                .addDeptPostion(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        // As in the other writes, the dialog closes before the code is inspected,
                        // whichever branch follows.
                        mView.hideDialog();
                        if (webApiResult.getCode() == 1000) {
                            mView.addSuccess();
                        } else {
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView!=null)
                        mView.hideDialog();
                    }
                });
        mView.getMainSubscription().add(subscribe);
    }
}
