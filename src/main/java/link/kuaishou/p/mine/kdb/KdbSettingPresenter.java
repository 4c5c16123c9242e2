/*
 * Loads and updates shop settings for one screen through three separate requests: visit
 * information for a given shop id, the user's list of shops, and a batch update of customer master
 * settings. Each method follows the same path: show a loading dialog, wrap the input with
 * BaseHttpBean.create, run the call on an IO thread and observe on the main thread. The handler
 * then closes the dialog and passes the data to a view callback when the result code is 1000, or
 * toasts the server message otherwise. Requests are added to the view's main subscription
 * container, and the methods share nothing but mView.
 */
package link.kuaishou.p.mine.kdb;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.Pay.ShopIdDTO;
import link.kuaishou.m.mine.kdb.VisibleInfoDTO;
import link.kuaishou.m.mine.setting.UpdateCustomerMasterSettingDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class KdbSettingPresenter extends BasePresenter<IKdbSettingInterface.IKdbSettingView> implements IKdbSettingInterface.IKdbSettingPresenter {

    public KdbSettingPresenter(IKdbSettingInterface.IKdbSettingView iKdbSettingView) {
        super(iKdbSettingView);
    }


    @Override
    public void getVisitInfo(ShopIdDTO shopIdDTO, boolean isCallBack) {
        // isCallBack only controls whether the dialog is opened; both handlers below call
        // hideDialog either way, so a call with false still reaches hideDialog when the response
        // arrives.
        if (isCallBack) {
            mView.showDialog();
        }
        // The shop id DTO is wrapped by BaseHttpBean.create and posted to the KDB API's
        // visible-info endpoint.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getKdbApi()
                .getVisibleInfo(BaseHttpBean.create(shopIdDTO)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<VisibleInfoDTO>>() {
                    @Override
                    public void accept(WebApiResult<VisibleInfoDTO> dtoWebApiResult) throws Exception {
                        super.accept(dtoWebApiResult);
                        mView.hideDialog();
                        if (dtoWebApiResult.getCode() == 1000) {
                            mView.getVisitInfoSuccess(dtoWebApiResult.getData());
                        } else {
                            ToastUtils.showShort(dtoWebApiResult.getMsg());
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


    @Override
    public void getMyShopsList() {
        mView.showDialog();
        // The success handler here is a plain RxJava Consumer rather than SuccessConsumer, so no
        // SuccessConsumer base handling runs on this response; only the failure side goes through
        // FailConsumer.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getShopsApi()
                .getMyShopsList(BaseHttpBean.create()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WebApiResult<List<CurrentShopDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<CurrentShopDTO>> dtoWebApiResult) throws Exception {
                        mView.hideDialog();
                        if (dtoWebApiResult.getCode() == 1000) {
                            mView.getMyShopsListSuccess(dtoWebApiResult.getData());
                        } else {
                            ToastUtils.showShort(dtoWebApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // hideDialog is skipped here when mView is null.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * The whole list of setting entries goes out in one request. position is not sent; it is
     * handed back unchanged to updateSuccess, so a call with position 3 ends in updateSuccess(3)
     * when the code is 1000.
     */
    @Override
    public void updatecustomerpersonsetting(List<UpdateCustomerMasterSettingDTO> list, int position) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCommonApi()
                .updatecustomermastersetting(BaseHttpBean.create(list))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult dtoWebApiResult) throws Exception {
                        // The dialog is closed before the base success handling and the code
                        // check, and only when mView is not null.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        super.accept(dtoWebApiResult);
                        if (dtoWebApiResult.getCode() == 1000) {
                            mView.updateSuccess(position);
                        } else {
                            ToastUtils.showShort(dtoWebApiResult.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // On failure only the dialog is closed, and position is never reported
                        // back to the view.
                        mView.hideDialog();

                    }
                }));
    }


}
