/*
 * Loads the customer department list, filtered to deptStatus 1, and hands it to the choose view.
 * The request runs on the IO scheduler, the reply arrives on the main thread, and the subscription
 * is kept in the view's CompositeDisposable. No dialog is shown, so the view only ever hears
 * getDataSuccess or getDataFail.
 */
package link.kuaishou.p.mine.dept;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.dept.RequestDeptDto;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class ChooseDeptPresenter extends BasePresenter<IChooseDeptInterface.IChooseDeptView> implements IChooseDeptInterface.IChooseDeptPresenter {
    public ChooseDeptPresenter(IChooseDeptInterface.IChooseDeptView view) {
        super(view);
    }

    @Override
    public void getData() {
        // Only deptStatus is set, to 1, on the request DTO before BaseHttpBean.create wraps it.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .getCustomerDeptList(BaseHttpBean.create(RequestDeptDto.create().setDeptStatus(1)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CustomerDeptDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<CustomerDeptDTO>> result) throws Exception {
                        super.accept(result);
                        // Code 1000 passes the list on as returned, 1010 triggers no view
                        // callback, and any other code toasts the message and then calls
                        // getDataFail.
                        if (result.getCode() == 1000) {
                            mView.getDataSuccess(result.getData());
                        } else if (result.getCode() == 1010) {

                        } else {
                            ToastUtils.showShort(result.getMsg());

                            mView.getDataFail();
                        }

                    }
                }, new FailConsumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if(mView!=null) {
                            // Transport or parsing errors also end in getDataFail, so the view
                            // gets one failure callback for both server codes and thrown errors.
                            mView.getDataFail();
                        }
                    }
                }));
    }
}
