/*
 * Saves one edited color through the goods API editorColor endpoint and reports the outcome to the
 * view. The loading dialog is shown before the request and hidden as soon as a response or error
 * arrives. On code 1000 a success toast is shown and saveSuccess is called, and any other code
 * goes to onFail with the server message. A thrown error only hides the dialog, after checking
 * that mView is not null.
 */
package link.kuaishou.p.mine.goods;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.mine.goods.SaveColorDto;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class EditorColorPresenter extends BasePresenter<IEditorColorInterface.IEditorColorView> implements IEditorColorInterface.IEditorColorPresenter {
    public EditorColorPresenter(IEditorColorInterface.IEditorColorView view) {
        super(view);
    }

    @Override
    public void saveColor(SaveColorDto dto) {
        this.mView.showDialog();
        this.mView.getMainSubscription().add(RetrofitHelper.getInstance().getGoodsApi().editorColor(BaseHttpBean.create(dto)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuccessConsumer<WebApiResult>() {
            public void accept(WebApiResult result) throws Exception {
                // The dialog is hidden before the base consumer and the code check, so it closes
                // on every response whatever the code.
                EditorColorPresenter.this.mView.hideDialog();
                super.accept(result);
                if (result.getCode() == 1000) {
                    ToastUtils.showLong("修改成功");
                    EditorColorPresenter.this.mView.saveSuccess();
                    return;
                }
                // Unlike the CostTypePresenter writes, success here triggers no reload; the view
                // decides what to do after saveSuccess.
                EditorColorPresenter.this.mView.onFail(result.getMsg());
            }
        }, new FailConsumer<Throwable>() {
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                if (EditorColorPresenter.this.mView != null) {
                    EditorColorPresenter.this.mView.hideDialog();
                }
            }
        }));
    }
}
