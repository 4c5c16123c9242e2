/*
 * Requests the list of customer types and passes it to the view through getCusTypeSuccess. The
 * call goes through RetrofitHelper's customer API, runs on an IO thread and reports back on the
 * Android main thread. Its disposable is added to the view's main CompositeDisposable, so
 * disposing that container cancels a request that is still pending.
 */
package link.kuaishou.p.documents;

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

public class XsdSelectPresenter extends BasePresenter<IXsdSelectInterface.IXsdSelectView> implements IXsdSelectInterface.IXsdSelectPresenter {
    public XsdSelectPresenter(IXsdSelectInterface.IXsdSelectView mView) {
        super(mView);
    }

    @Override
    public void getCustomerType() {
        // The request carries nothing from the caller, since BaseHttpBean.create() is called with
        // no argument here; the answer is typed as a list of CustomerTypeBean.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .getCustomerType(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CustomerTypeBean>>>() {
                               @Override
                               public void accept(WebApiResult<List<CustomerTypeBean>> listWebApiResult) throws Exception {
                                   super.accept(listWebApiResult);
                                   // Only code 1000 passes the data on; any other code shows the
                                   // server's message as a short toast, and the view gets no
                                   // callback.
                                   if (listWebApiResult.getCode() == 1000) {
                                       mView.getCusTypeSuccess(listWebApiResult.getData());
                                   } else {
                                       ToastUtils.showShort(listWebApiResult.getMsg());
                                   }
                               }
                           }

                        , new FailConsumer<Throwable>() {
                            // A thrown error is left to FailConsumer's own handling, and the view
                            // is not told about it.
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                            }
                        }));
    }

}
