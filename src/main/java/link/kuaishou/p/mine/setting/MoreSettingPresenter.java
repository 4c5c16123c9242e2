/*
 * Fetches the current user's permission settings for the more-settings screen by calling the staff
 * API's activationApp endpoint with the given form. The request runs on the io scheduler, reports
 * on the main thread and is held in the view's CompositeDisposable. Code 1000 passes the
 * PermissionSettingData to the view; any other code shows the server message as a toast.
 */
package link.kuaishou.p.mine.setting;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.staff.ActivationAppForm;
import link.kuaishou.m.staff.PermissionSettingData;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class MoreSettingPresenter extends BasePresenter<IMoreSettingInterface.IMoreSettingView> implements IMoreSettingInterface.IMoreSettingPresenter{

    public MoreSettingPresenter(IMoreSettingInterface.IMoreSettingView iMoreSettingView) {
        super(iMoreSettingView);
    }

    @Override
    public void getUserPermission(ActivationAppForm form) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStaffApi().activationApp(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PermissionSettingData>>() {
                    @Override
                    public void accept(WebApiResult<PermissionSettingData> permissionSettingDataWebApiResult) throws Exception {
                        super.accept(permissionSettingDataWebApiResult);
                        if (permissionSettingDataWebApiResult.getCode() == 1000){
                            mView.getUserPermissionSuccess(permissionSettingDataWebApiResult.getData());
                        } else ToastUtils.showShort(permissionSettingDataWebApiResult.getMsg());
                    }
                }, new FailConsumer<Throwable>() {
                    // Errors get only the FailConsumer base handling and no view callback; no
                    // dialog was shown, so none has to be hidden.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));
    }
}
