/*
 * Loads and deletes a single record identified by an OtherSeqSingleForm through the pay API. Each
 * call shows the view's dialog and wraps the form with BaseHttpBean.create. It runs the request on
 * the io scheduler, delivers the result on the Android main thread, and hides the dialog on both
 * the result path and the error path. The subscription goes into the view's CompositeDisposable. A
 * response with code 1000 reaches the view's success callback, and any other code only shows the
 * server's message as a short toast.
 */
package link.kuaishou.p.home;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.other.OtherDetailDTO;
import link.kuaishou.m.other.OtherSeqSingleForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class OtherPayDetailPresenter extends BasePresenter<IOtherPayDetailInterface.IOtherPayDetailView> implements IOtherPayDetailInterface.IOtherPayDetailPresenter {
    public OtherPayDetailPresenter(IOtherPayDetailInterface.IOtherPayDetailView baseView) {
        super(baseView);
    }

    @Override
    public void getDetail(OtherSeqSingleForm form) {
        // The dialog opened here is closed in both consumers below.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPayApi().getotherseqsingle(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<OtherDetailDTO>>() {
                    @Override
                    public void accept(WebApiResult<OtherDetailDTO> dto) throws Exception {
                        // The dialog is hidden before super.accept runs, so it is already closed
                        // even if the base consumer throws while handling the result.
                        mView.hideDialog();
                        super.accept(dto);
                        // Only code 1000 counts as success. Any other code leaves the view's data
                        // untouched and just toasts getMsg().
                        if(dto.getCode()==1000){
                            mView.getDetailSuccess(dto.getData());
                        }else {
                            ToastUtils.showShort(dto.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only the base FailConsumer handles the error. The view gets no failure
                        // callback here; only the dialog is dismissed.
                        super.accept(throwable);
                        mView.hideDialog();
                    }
                }));
    }

    @Override
    public void deleteDetail(OtherSeqSingleForm form) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPayApi().deleteotherseq(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult dto) throws Exception {
                        mView.hideDialog();
                        super.accept(dto);
                        if(dto.getCode()==1000){
                            // A failed delete reaches the view only through the toast, because no
                            // failure method on the view is called here.
                            mView.deleteSuccess();
                        }else {
                            ToastUtils.showShort(dto.getMsg());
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
}
