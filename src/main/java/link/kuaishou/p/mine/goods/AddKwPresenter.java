/*
 * Loads two lists for a view through the customer API: departments filtered to status 1, and a
 * page of department positions for a form the caller supplies. Each request is wrapped in
 * BaseHttpBean, run on the RxJava IO scheduler and observed on the Android main thread. Its
 * subscription is then added to the container the view returns from getMainSubscription. Results
 * reach the view only through its two success callbacks; errors go only to the base failure
 * consumer.
 */
package link.kuaishou.p.mine.goods;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.customer.CustomerDeptPostionPageDTO;
import link.kuaishou.m.mine.customer.CustomerDeptPostionPageForm;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.dept.RequestDeptDto;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

/**
 * BasePresenter holds the view as mView, and every handler below reads that field when the
 * response arrives, not when the request was made.
 */
public class AddKwPresenter extends BasePresenter<IAddKwInterface.IAddKwView> implements IAddKwInterface.IAddKwPresenter {
    public AddKwPresenter(IAddKwInterface.IAddKwView view) {
        super(view);
    }

    @Override
    public void getDeptData() {
        // The request form is built here with deptStatus fixed at 1; changing that value changes
        // which departments getDeptSuccess receives.
        this.mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getPermissionDept(BaseHttpBean.create(RequestDeptDto.create().setDeptStatus(1))).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessConsumer<WebApiResult<List<CustomerDeptDTO>>>() {
            public void accept(WebApiResult<List<CustomerDeptDTO>> result) throws Exception {
                super.accept(result);
                if (result.getCode() == 1000) {
                    AddKwPresenter.this.mView.getDeptSuccess(result.getData());
                } else if (result.getCode() != 1010) {
                    ToastUtils.showShort(result.getMsg());
                }
            }
        }, new FailConsumer<Throwable>() {
            // A thrown network or parsing error goes only to the base consumer; this presenter
            // does not notify the view.
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
            }
        }));
    }

    @Override
    public void getDeptPositionList(CustomerDeptPostionPageForm dto) {
        this.mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getDeptPostionPage(BaseHttpBean.create(dto)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessConsumer<WebApiResult<PageInfo<CustomerDeptPostionPageDTO>>>() {
            public void accept(WebApiResult<PageInfo<CustomerDeptPostionPageDTO>> result) throws Exception {
                super.accept(result);
                if (result.getCode() == 1000) {
                    AddKwPresenter.this.mView.getDeptPositionListSuccess(result.getData());
                } else if (result.getCode() != 1010) {
                    ToastUtils.showShort(result.getMsg());
                }
            }
        }, new FailConsumer<Throwable>() {
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
            }
        }));
    }
}
