/*
 * Drives the card image screen through four independent server calls: fetching a temporary
 * file-storage token, uploading an image record, updating one, and reading account information.
 * Each method wraps its form with BaseHttpBean.create, subscribes on an IO thread, observes on the
 * Android main thread and registers the subscription in the view's composite disposable. Response
 * code 1000 routes to the view's matching success callback, and other codes show the server
 * message as a toast. getToken shows no dialog and reports failures through getTokenFail. The
 * other three show a dialog first and hide it in both callbacks.
 */
package link.kuaishou.p.mine.huiju;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.mine.huiju.GetUniPayInfoDTO;
import link.kuaishou.m.mine.huiju.SignContentForm;
import link.kuaishou.m.mine.huiju.UploadPicForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class CardImagePresenter extends BasePresenter<ICardImageInterface.ICardImageView>
        implements ICardImageInterface.ICardImagePresenter {

    public CardImagePresenter(ICardImageInterface.ICardImageView mView) {
        super(mView);
    }

    @Override
    public void getToken() {
        // No dialog is shown for the token request, so neither callback hides one. The outcome
        // reaches the view only through getTokenSuccess or getTokenFail.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getFileApi().gettemptoken(BaseHttpBean.create())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OssBucketBean>>() {
                    @Override
                    public void accept(WebApiResult<OssBucketBean> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000) {
                            mView.getTokenSuccess(webApiResult.getData());
                        }else {
                            ToastUtils.showShort(webApiResult.getMsg());
                            mView.getTokenFail();
                        }
                    }
                },new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // A thrown error reaches getTokenFail only when mView is not null, and no
                        // toast is shown on this path.
                        if (mView != null) {
                            mView.getTokenFail();
                        }
                    }
                }));
    }

    @Override
    public void uploadImg(UploadPicForm uploadPicForm) {
        // The dialog shown here is hidden in both the success and failure callbacks, so every way
        // the request ends closes it.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getHuiJuPayApi()
                .uploadPic(BaseHttpBean.create(uploadPicForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        // The dialog is hidden before the base consumer's accept runs and before
                        // the response code is checked.
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        super.accept(webApiResult);
                        // Only code 1000 signals success. The raw WebApiResult is subscribed
                        // without a data type, and no response data is passed to the view.
                        if(webApiResult.getCode()==1000){
                            mView.uploadSuccess();
                        }else{
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    @Override
    public void updateImg(UploadPicForm uploadPicForm) {
        // Same flow as uploadImg but calls uploadPicUpdate. Both methods end in the same
        // uploadSuccess callback, so that callback alone does not tell an update from a first
        // upload.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getHuiJuPayApi()
                .uploadPicUpdate(BaseHttpBean.create(uploadPicForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        if (mView != null) {
                            mView.hideDialog();
                        }
                        super.accept(webApiResult);
                        if(webApiResult.getCode()==1000){
                            mView.uploadSuccess();
                        }else{
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }
                    }
                }));
    }

    @Override
    public void getAccountInfo(SignContentForm signContentForm) {
        // On code 1000 the response data is passed to getAccountInfoSuccess as returned. There is
        // no separate empty-result case in this presenter.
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
                            mView.getAccountInfoSuccess(webApiResult.getData());
                        }else{
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A thrown error only hides the dialog when the view is present. No
                        // account callback runs.
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }

                    }
                }));
    }
}
