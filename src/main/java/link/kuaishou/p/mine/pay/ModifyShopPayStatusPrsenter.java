/*
 * Changes a shop payment record's status and then reloads the payment management screen. The
 * presenter is typed on the pay-manage view, so results go to that view's ModifyStutus and onFail
 * callbacks. The same screen's presenter, passed in the constructor, reloads the list through
 * getData.
 */
package link.kuaishou.p.mine.pay;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.mine.Pay.ModifyShopPayStatusDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class ModifyShopPayStatusPrsenter extends BasePresenter<IPayManageInterface.IPayManageView> implements IModifyShopPayStatusInterface.IModifyShopPayStatusPresenter {
    private IPayManageInterface.IPayManagePresenter mPayManagePresenter;
    public ModifyShopPayStatusPrsenter(IPayManageInterface.IPayManageView modifyShopPayStatusView,IPayManageInterface.IPayManagePresenter iPayManagePresenter) {
        super(modifyShopPayStatusView);
        mPayManagePresenter = iPayManagePresenter;
    }

    @Override
    public void ModifyPayStatus(ModifyShopPayStatusDTO modifyShopPayStatusDTO) {
        // No dialog is shown for this request, so neither consumer hides one.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPayApi().modifyeshoppaystatus(BaseHttpBean.create(modifyShopPayStatusDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>(){
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000){
                            // The view gets the message before the reload starts; any code other
                            // than 1000 reaches onFail and skips the reload.
                            mView.ModifyStutus(webApiResult.getMsg());
                            mPayManagePresenter.getData();
                        } else {
                            mView.onFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors get only base-class handling; the view is not told and no reload
                        // happens.
                        super.accept(throwable);
                    }
                }));
    }
}
