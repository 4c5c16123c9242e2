/*
 * Backs the add-account screen. addAccount submits a new account, and getAccountInfo checks for an
 * existing one. Each call shows a dialog, runs on an IO thread, handles the reply on the Android
 * main thread and hides the dialog in both callbacks, with the subscription held in the view's
 * composite disposable. addAccount reports through addSuccess or addFail. getAccountInfo splits
 * code-1000 replies into an empty case and a filled case and toasts any other code.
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

public class HuiJuPresenter extends BasePresenter<IHuiJuInterface.IHuiJuView>
        implements IHuiJuInterface.IHuiJuPresenter{

    public HuiJuPresenter(IHuiJuInterface.IHuiJuView mView) {
        super(mView);
    }

    @Override
    public void addAccount(AddAccountForm addAccountForm) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getHuiJuPayApi()
                .addAccount(BaseHttpBean.create(addAccountForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        // The dialog is hidden first, and only when the view is present, before
                        // the base consumer's accept and the code check.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        super.accept(webApiResult);
                        if(webApiResult.getCode()==1000){
                            // On code 1000 a fixed message string is passed to addSuccess. Other
                            // codes pass the server's message to addFail.
                            mView.addSuccess("添加成功");
                        }else{
                            mView.addFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A thrown error hides the dialog but calls neither addSuccess nor
                        // addFail.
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
                            // A 1000 reply with null data calls getAccountEmpty with no argument.
                            // The editor presenter's variant passes the merchant type instead.
                            if (webApiResult.getData() == null) {
                                mView.getAccountEmpty();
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
                        // Errors leave the view with only the dialog hidden.
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }

                    }
                }));
    }
}
