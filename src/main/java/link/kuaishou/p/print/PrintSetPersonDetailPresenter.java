/*
 * Backs the per-person receipt settings screen with three requests to the common API. It saves
 * print settings, saves a list of customer master settings, and loads the stored person settings
 * for a GetPersonSettingForm. Every request is subscribed on the io scheduler, observed on the
 * main thread, and added to the view's main CompositeDisposable. Result code 1000 is the only
 * success value, and other codes show the server msg as a toast. Loading the settings and saving
 * the customer list both wrap the call in showDialog and hideDialog. The loaded PrintDetailBean is
 * passed to the view through getPersonSettingSuccess.
 */
package link.kuaishou.p.print;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.setting.UpdateCustomerMasterSettingDTO;
import link.kuaishou.m.print.GetPersonSettingForm;
import link.kuaishou.m.print.UpdatePrintSettingDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

/**
 * 小票设置
 */
public class PrintSetPersonDetailPresenter extends BasePresenter<IPrintSetPersonDetailInterface.IPrintSetDetailView>
        implements IPrintSetPersonDetailInterface.IPrintSetDetailPresenter {


    /**
     * The view given here is the mView used by each request below, both for its subscription
     * container and for its result callbacks.
     */
    public PrintSetPersonDetailPresenter(IPrintSetPersonDetailInterface.IPrintSetDetailView mView) {
        super(mView);
    }

    /**
     * 保存小票
     */
    @Override
    public void savePrint(final UpdatePrintSettingDTO base) {
        // This save shows no dialog; its result reaches the view only as saveSuccess on code 1000
        // or saveFail otherwise.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCommonApi()
                .updatePrintSetting(BaseHttpBean.create(base))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult baseBean) throws Exception {
                        super.accept(baseBean);
                        // For any code other than 1000 the server msg is toasted before saveFail,
                        // so the user sees the reason as well as the failed state.
                        if (baseBean.getCode() == 1000) {
                            mView.saveSuccess();
                        } else {
                            ToastUtils.showShort(baseBean.getMsg());
                            mView.saveFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Stream errors land here and not in the success consumer; saveFail is
                        // skipped once the view reference is gone.
                        if (mView != null) {
                            mView.saveFail();
                        }

                    }
                }));
    }

    @Override
    public void updatecustomerpersonsetting(List<UpdateCustomerMasterSettingDTO> list) {
        // The dialog opened here is closed by hideDialog in both consumers below.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCommonApi()
                .updatecustomermastersetting(BaseHttpBean.create(list))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult baseBean) throws Exception {
                        // The dialog is hidden before the base consumer runs and before the code
                        // is checked, so every response from the server closes it.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        super.accept(baseBean);
                        // A successful save only shows a fixed toast; the view gets no callback
                        // for either outcome.
                        if (baseBean.getCode() == 1000) {
                            ToastUtils.showShort("保存成功");
                        } else {
                            ToastUtils.showShort(baseBean.getMsg());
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
    public void getPersonSetting(GetPersonSettingForm form) {
        // The dialog stays open until either consumer below hides it.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCommonApi()
                .getPersonSetting(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PrintDetailBean>>() {
                    @Override
                    public void accept(WebApiResult<PrintDetailBean> baseBean) throws Exception {
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        super.accept(baseBean);
                        // On code 1000 the PrintDetailBean payload from getData is handed to
                        // getPersonSettingSuccess; on any other code only the msg is toasted, and
                        // the view gets no data callback.
                        if (baseBean.getCode() == 1000) {
                            mView.getPersonSettingSuccess(baseBean.getData());
                        } else {
                            ToastUtils.showShort(baseBean.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Errors from the stream only close the dialog here; no message is shown
                        // by this method itself.
                        mView.hideDialog();
                    }
                }));
    }
}
