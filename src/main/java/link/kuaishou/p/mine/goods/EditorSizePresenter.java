/*
 * Sends an edited size record to the goods API and reports the outcome to the edit-size view.
 * saveSize shows a dialog and runs the request on the I/O scheduler. The reply is handled on the
 * Android main thread: the dialog is hidden, then the view gets either saveSuccess, after a long
 * toast, or onFail with the server message. A thrown error only hides the dialog.
 */
package link.kuaishou.p.mine.goods;

import android.annotation.SuppressLint;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.mine.goods.SaveSizeDto;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class EditorSizePresenter extends BasePresenter<IEditorSizeInterface.IEditorSizeView> implements IEditorSizeInterface.IEditorSizePresenter{
    @SuppressLint("CheckResult")
    @Override
    public void saveSize(SaveSizeDto saveSizeDto) {
        mView.showDialog();
        // The request's handle is added to the view's main subscription container rather than
        // being kept by the presenter.
        mView.getMainSubscription().add(
                RetrofitHelper.getInstance().getGoodsApi().editorSize(BaseHttpBean.create(saveSizeDto))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        mView.hideDialog();
                        super.accept(webApiResult);
                        // Only code 1000 counts as success here; any other code passes the server
                        // message to onFail, and this code shows no toast for it.
                        if (webApiResult.getCode() == 1000){
                            ToastUtils.showLong("修改成功");
                            mView.saveSuccess();
                        }else {
                            mView.onFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView!=null){
                            mView.hideDialog();
                        }
                    }
                })
        );
    }

    public EditorSizePresenter(IEditorSizeInterface.IEditorSizeView view) {
        super(view);
    }
}
