/*
 * Fetches a temporary file-upload token for the add-colour-image screen and hands it back tagged
 * with the caller's position, so the view can match each reply to the request that asked for it.
 * The request runs on the io scheduler, is observed on the main thread and is held in the view's
 * CompositeDisposable.
 */
package link.kuaishou.p.mine.goods;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class AddColorImgPresenter extends BasePresenter<IAddColorImgInterface.IAddColorImgView> implements IAddColorImgInterface.IAddColorImgPresenter {
    public AddColorImgPresenter(IAddColorImgInterface.IAddColorImgView mView) {
        super(mView);
    }

    @Override
    public void getToken(int position) {
        // The position is captured by the success consumer and passed back unchanged, so calls for
        // different positions each get their own reply.
        mView.getMainSubscription().add(RetrofitHelper.getInstance()
                .getFileApi()
                .gettemptoken(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OssBucketBean>>() {
                               @Override
                               public void accept(WebApiResult<OssBucketBean> stringBaseHttpResult) throws Exception {
                                   super.accept(stringBaseHttpResult);
                                   if (stringBaseHttpResult.getCode() == 1000) {
                                       mView.getTokenSuccess(stringBaseHttpResult.getData(), position);
                                   } else {
                                       ToastUtils.showShort(stringBaseHttpResult.getMsg());
                                       // getTokenFail takes no position, so a failure is reported
                                       // for the request as a whole; any code other than 1000 also
                                       // shows the server message.
                                       mView.getTokenFail();
                                   }
                               }
                           }
                        , new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                // Errors reach the view only while it is still set.
                                if (mView != null) {
                                    mView.getTokenFail();
                                }
                            }
                        }
                ));
    }
}
