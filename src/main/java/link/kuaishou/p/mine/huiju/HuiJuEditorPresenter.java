/*
 * Edits an existing account. updateAccount sends the modified form, and getAccountInfo loads the
 * current record for the screen. Both show a dialog, run the request on an IO thread, handle the
 * reply on the Android main thread and hide the dialog in either callback. Their subscriptions are
 * kept in the view's composite disposable. Server rejections from updateAccount go to the view's
 * updateFail instead of a toast, while getAccountInfo toasts them.
 */
package link.kuaishou.p.mine.huiju;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.mine.huiju.AddAccountForm;
import link.kuaishou.m.mine.huiju.GetUniPayInfoDTO;
import link.kuaishou.m.mine.huiju.SignContentForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class HuiJuEditorPresenter extends BasePresenter<IHuiJuEditorInterface.IHuiJuView>
        implements IHuiJuEditorInterface.IHuiJuPresenter {

    public HuiJuEditorPresenter(IHuiJuEditorInterface.IHuiJuView mView) {
        super(mView);
    }

    @Override
    public void updateAccount(AddAccountForm addAccountForm) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getHuiJuPayApi()
                .modifyAccount(BaseHttpBean.create(addAccountForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        // The dialog is hidden before the base consumer's accept and before the
                        // code check.
                        mView.hideDialog();
                        super.accept(webApiResult);
                        // Success passes an empty message to updateSuccess. On any other code the
                        // server's message goes to updateFail, and the view decides how to show
                        // it.
                        if(webApiResult.getCode()==1000){
                            mView.updateSuccess("");
                        }else{
                            mView.updateFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A thrown error hides the dialog but calls neither updateSuccess nor
                        // updateFail.
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    @Override
    public void getAccountInfo(SignContentForm signContentForm) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getHuiJuPayApi()
                .getAccountInfo(BaseHttpBean.create(signContentForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<GetUniPayInfoDTO>>() {
                    @Override
                    public void accept(WebApiResult<GetUniPayInfoDTO> webApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(webApiResult);
                        if(webApiResult.getCode()==1000){
                            // A 1000 reply with null data is treated as the empty case.
                            // getAccountEmpty receives altMerchantType, read back from the same
                            // form that built the request, so the view knows which merchant type
                            // had no record.
                            if (webApiResult.getData() == null) {
                                mView.getAccountEmpty(signContentForm.getAltMerchantType());
                            }else {
                                mView.getAccountInfoSuccess(webApiResult.getData());
                            }
                        }else{
                            // Non-1000 codes are only toasted, and neither account callback runs.
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error path gives the view no callback beyond hiding the dialog.
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }

                    }
                }));
    }
}
