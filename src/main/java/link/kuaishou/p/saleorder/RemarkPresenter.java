/*
 * Fetches a temporary file-storage token, as an OssBucketBean from the file API, and hands it to
 * the remark view. The request is built with no form argument. On a code other than 1000, the
 * server message is shown as a toast before getTokenFail. On a stream error, getTokenFail is
 * called with no toast.
 */
package link.kuaishou.p.saleorder;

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

public class RemarkPresenter extends BasePresenter<IRemarkInterface.IRemarkView> implements IRemarkInterface.IRemarkPresenter {

    public RemarkPresenter(IRemarkInterface.IRemarkView iPictureLibraryView) {
        super(iPictureLibraryView);
    }

    @Override
    public void getToken() {
        // The request runs on the IO scheduler and results return on the main thread, where the
        // toast and view calls run. The disposable joins the view's main subscription container.
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getFileApi().gettemptoken(BaseHttpBean.create())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuccessConsumer<WebApiResult<OssBucketBean>>() {
                            @Override
                            public void accept(WebApiResult<OssBucketBean> result) throws Exception {
                                super.accept(result);
                                // Only code 1000 counts as success, and getTokenSuccess then
                                // receives the bucket data.
                                if (result.getCode() == 1000) {
                                    mView.getTokenSuccess(result.getData());
                                } else {
                                    ToastUtils.showShort(result.getMsg());
                                    mView.getTokenFail();
                                }
                            }
                        }, new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                // mView is null-checked before getTokenFail is called.
                                if (mView != null) {
                                    mView.getTokenFail();
                                }
                            }
                        }));
    }
}
