/*
 * Loads the customer department list for an IWareHouseListView and hands it to getDataSuccess. The
 * request is built by BaseHttpBean.create with no form argument, runs on the io scheduler, answers
 * on the main thread and is added to the view's CompositeDisposable. No progress dialog is shown,
 * so the view gives its own loading feedback.
 */
package link.kuaishou.p.mine.dept;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class WareHouseListPresenter extends BasePresenter<IWareHouseListInterface.IWareHouseListView> implements IWareHouseListInterface.IIWareHouseListPresenter {

    public WareHouseListPresenter(IWareHouseListInterface.IWareHouseListView iView) {
        super(iView);
    }

    /**
     * Code 1000 passes the list on. Other codes toast and call getDataFail, and a thrown error
     * also calls getDataFail when the view is present.
     */
    @Override
    public void getData() {
        mView.getMainSubscription()
                .add(RetrofitHelper.getInstance().getCustomerApi().getCustomerDeptList( BaseHttpBean.create())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<List<CustomerDeptDTO>>>() {
                            @Override
                            public void accept(WebApiResult<List<CustomerDeptDTO>> t) throws Exception {
                                super.accept(t);
                                if (t.getCode() == 1000) {
                                    mView.getDataSuccess(t.getData());
                                } else if(t.getCode()!=1010){
                                    ToastUtils.showShort(t.getMsg());
                                    mView.getDataFail();
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                if (mView != null) {
                                    mView.getDataFail();
                                }
                            }
                        }));
    }
}
