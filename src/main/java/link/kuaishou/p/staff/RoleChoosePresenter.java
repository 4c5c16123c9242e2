/*
 * Fetches the full role list through the staff API and shows the view's dialog while the request
 * runs. The request body is built by BaseHttpBean.create() with no form, the call runs on the io
 * scheduler, and its reply is handled on the main thread. The subscription is kept in the view's
 * CompositeDisposable so disposing it cancels the request.
 */
package link.kuaishou.p.staff;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.staff.GetRoleListDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class RoleChoosePresenter extends BasePresenter<IRoleChooseInterface.IRoleChooseView> implements IRoleChooseInterface.IRoleChoosePresenter {


    public RoleChoosePresenter(IRoleChooseInterface.IRoleChooseView view) {
        super(view);
    }

    @Override
    public void getRoleList() {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStaffApi().getRoleList(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<GetRoleListDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<GetRoleListDTO>> result) throws Exception {
                        // The dialog is hidden before the code check, so it closes for both
                        // outcomes.
                        mView.hideDialog();
                        super.accept(result);
                        // Only code 1000 passes the list to getRoleListSuccess. Any other code
                        // shows the server msg as a toast and gives the view no list.
                        if (result.getCode() == 1000) {
                            mView.getRoleListSuccess(result.getData());
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        // A request error only closes the dialog, and only while mView is set.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }
}
