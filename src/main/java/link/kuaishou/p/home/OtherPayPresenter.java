/*
 * Lists the other-info types from the pay API and adds, deletes and updates them. Every method
 * wraps its argument with BaseHttpBean.create, subscribes on the io scheduler, observes on the
 * main thread and registers the subscription in the view's CompositeDisposable. The list load
 * shows no dialog, and it reports failure to the view both for a non-1000 code and for an error
 * from the stream. The three write calls show a dialog and hide it on either path. They report
 * only success to the view and leave other codes to a toast.
 */
package link.kuaishou.p.home;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.other.AddOtherInfoDTO;
import link.kuaishou.m.other.GetOtherInfoListForm;
import link.kuaishou.m.other.OtherInfoDTO;
import link.kuaishou.m.other.UpdateOtherInfoDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class OtherPayPresenter extends BasePresenter<IOtherPayInterface.IOtherPayView> implements IOtherPayInterface.IOtherPayPresenter {
    public OtherPayPresenter(IOtherPayInterface.IOtherPayView baseView) {
        super(baseView);
    }

    @Override
    public void getOtherList(GetOtherInfoListForm form) {
        // getOtherListFail is reached in two cases, a non-1000 code (after the toast) and a stream
        // error, so the view hears of every failed load.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPayApi().getotherinfolist(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<OtherInfoDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<OtherInfoDTO>> data) throws Exception {
                        super.accept(data);
                        if(data.getCode()==1000){
                            mView.getOtherListSuccess(data.getData());
                        }else {
                            ToastUtils.showShort(data.getMsg());
                            mView.getOtherListFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.getOtherListFail();
                    }
                }));
    }

    @Override
    public void addOtherType(AddOtherInfoDTO dto) {
        // The dialog is dismissed first in the success consumer and after the base handling in the
        // failure consumer, so it closes on both paths.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPayApi().addotherinfo(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult data) throws Exception {
                        mView.hideDialog();
                        super.accept(data);
                        if(data.getCode()==1000){
                            // addSuccess fires only on code 1000. That is the only signal the view
                            // gets that the add went through.
                            mView.addSuccess();
                        }else {
                            ToastUtils.showShort(data.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only the base FailConsumer sees the error; the view is not told that the
                        // add failed.
                        super.accept(throwable);
                        mView.hideDialog();
                    }
                }));
    }

    @Override
    public void deleteType(UpdateOtherInfoDTO dto) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPayApi().deleteotherinfo(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult data) throws Exception {
                        mView.hideDialog();
                        super.accept(data);
                        if(data.getCode()==1000){
                            mView.deleteSuccess();
                        }else {
                            ToastUtils.showShort(data.getMsg());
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
    public void changeType(UpdateOtherInfoDTO dto) {
        mView.showDialog();
        // Same flow as deleteType, so on code 1000 the view gets changeSuccess and any other code
        // is only toasted.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPayApi().updateotherinfo(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult data) throws Exception {
                        mView.hideDialog();
                        super.accept(data);
                        if(data.getCode()==1000){
                            mView.changeSuccess();
                        }else {
                            ToastUtils.showShort(data.getMsg());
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
