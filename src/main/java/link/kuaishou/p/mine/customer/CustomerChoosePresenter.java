/*
 * Loads the list of customer types for a customer selection view. The request runs on the io
 * scheduler, is observed on the main thread and is added to the view's main subscription. A
 * progress dialog stays open until the result or error arrives.
 */
package link.kuaishou.p.mine.customer;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class CustomerChoosePresenter extends BasePresenter<ICustomerChooseInterface.ICustomerChooseView> implements ICustomerChooseInterface.ICustomerChoosePresenter {


    /**
     * Creates a new instance of this class; provides the view.
     */
    public CustomerChoosePresenter(ICustomerChooseInterface.ICustomerChooseView iGoodListView) {
        super(iGoodListView);
    }

    /**
     * Sends a request built by BaseHttpBean.create with no arguments, since listing types needs no
     * form.
     */
    @Override
    public void getCustomerType() {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .getCustomerType(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CustomerTypeBean>>>() {
                    @Override
                    public void accept(WebApiResult<List<CustomerTypeBean>> loginBeanWebApiResult) throws Exception {
                        super.accept(loginBeanWebApiResult);
                        // The dialog closes after the base handling and before the code check.
                        // Code 1000 passes the list to getCusTypeSuccess, and any other code only
                        // shows the server message as a toast.
                        mView.hideDialog();
                        if (loginBeanWebApiResult.getCode()==1000){
                            mView.getCusTypeSuccess(loginBeanWebApiResult.getData());
                        }else {
                            ToastUtils.showShort(loginBeanWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // A thrown error closes the dialog after the base handling, and the view
                        // gets no failure callback.
                        mView.hideDialog();
                    }
                })
        );
    }
}
