/*
 * Supplies selection data for filters: clothing property groups, and the department list from
 * getPermissionDept. Each call shows a loading dialog, runs its request on the IO scheduler, and
 * adds the subscription to the view's main subscription collection. Back on the Android main
 * thread, the success path always hides the dialog, and the failure path hides it too. The
 * caller's type argument, and for properties the TextView, are never sent to the server. Instead
 * they are carried through to the success callback, so the view receives them together with the
 * data.
 */
package link.kuaishou.p.statis;

import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.goods.ClothingPropertyForm;
import link.kuaishou.m.mine.goods.MasterPropertyGroupDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class TbtjSelectPresenter extends BasePresenter<ITbtjSelectInterface.ITbtjSelectView>
        implements ITbtjSelectInterface.ITbtjSelectPresenter {
    public TbtjSelectPresenter(ITbtjSelectInterface.ITbtjSelectView view) {
        super(view);
    }

    /**
     * type and textView are final because the success consumer captures them. A second call made
     * before the first returns carries its own pair, so each result arrives with the arguments of
     * the call that produced it.
     */
    @Override
    public void getPropertyInfo(ClothingPropertyForm clothingPropertyForm, final int type, final TextView textView) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi()
                .getmasterpropertyinfo(BaseHttpBean.create(clothingPropertyForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<MasterPropertyGroupDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<MasterPropertyGroupDTO>> listWebApiResult) throws Exception {
                        super.accept(listWebApiResult);
                        mView.hideDialog();
                        // A 1000 code hands the property groups to the view together with the
                        // captured type and TextView. Any other code shows the server message as a
                        // toast.
                        if (listWebApiResult.getCode() == 1000) {
                            mView.getPropertyInfoSuccess(listWebApiResult.getData(), type, textView);
                        } else {
                            ToastUtils.showShort(listWebApiResult.getMsg());
                        }
                    }

                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.hideDialog();
                    }
                }));
    }

    /**
     * Requests the department list with BaseHttpBean.create() called without a form, so only the
     * type argument distinguishes one call from another.
     */
    @Override
    public void getDeptData(final int type) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().getPermissionDept(
                BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CustomerDeptDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<CustomerDeptDTO>> listWebApiResult) throws Exception {
                        // The dialog is hidden after the base consumer runs, and then the code is
                        // checked. Code 1000 passes the list and type to getDeptDataSuccess, code
                        // 1010 gets neither a callback nor a toast, and any other code shows the
                        // server message as a toast.
                        super.accept(listWebApiResult);
                        mView.hideDialog();
                        if (listWebApiResult.getCode() == 1000) {
                            mView.getDeptDataSuccess(listWebApiResult.getData(), type);
                        } else if (listWebApiResult.getCode() != 1010) {
                            ToastUtils.showShort(listWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // A thrown error only hides the dialog, and only if mView is set.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }
}
