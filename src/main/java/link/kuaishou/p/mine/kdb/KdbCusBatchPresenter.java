/*
 * Loads pages of customers and saves a batch of customers through the KDB API, reporting the
 * results to the IKdbCusBatchView. Both methods wrap their form with BaseHttpBean.create,
 * subscribe on the io scheduler and observe on the Android main thread. Both add the disposable to
 * the view's main CompositeDisposable. Server messages for codes other than 1000 are shown as
 * short toasts. A failed page load ends in getCheckFail, whether it failed by code or by a thrown
 * error. A failed batch save only toasts or hides the dialog, and the view gets no callback.
 */
package link.kuaishou.p.mine.kdb;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.kdb.CsrCustomerPageForm;
import link.kuaishou.m.mine.kdb.SaveCsrCustomerListDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class KdbCusBatchPresenter extends BasePresenter<IKdbCusBatchInterface.IKdbCusBatchView> implements IKdbCusBatchInterface.IKdbCusBatchPresenter {
    public KdbCusBatchPresenter(IKdbCusBatchInterface.IKdbCusBatchView baseView) {
        super(baseView);
    }


    @Override
    public void getCheckList(CsrCustomerPageForm csrcustomerpage) {
        // The dialog appears only for later pages: pageNum 1 or lower shows none, while pageNum 2
        // shows it. hideDialog still runs in every outcome below.
        if (csrcustomerpage.getPageNum() > 1) mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getKdbApi().getCsrCustomerPage(BaseHttpBean.create(csrcustomerpage))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<CustomerItem>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<CustomerItem>> result) throws Exception {
                        mView.hideDialog();
                        // Code 1000 hands the PageInfo to getCheckSuccess. Any other code toasts
                        // the server message and then calls getCheckFail.
                        if (result.getCode() == 1000) {
                            mView.getCheckSuccess(result.getData());
                        } else {
                            ToastUtils.showShort(result.getMsg());
                            mView.getCheckFail();
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // A thrown error reaches getCheckFail only while mView is present, after
                        // the base FailConsumer has handled the throwable.
                        if (mView != null) {
                            mView.hideDialog();
                            mView.getCheckFail();
                        }
                    }
                }));

    }


    @Override
    public void batchList(SaveCsrCustomerListDTO saverCsrCustomerListDTO) {
        // Unlike page loads, saving always shows the dialog, whatever the input.
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getKdbApi().saveCsrCustomerList(BaseHttpBean.create(saverCsrCustomerListDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult result) throws Exception {
                        mView.hideDialog();
                        // Only code 1000 triggers batchSuccess. Otherwise the message is toasted
                        // and the view gets no callback.
                        if (result.getCode() == 1000) {
                            mView.batchSuccess();
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A thrown error only hides the dialog, and no batch callback reaches the
                        // view.
                        super.accept(throwable);
                        if (mView != null) {
                            mView.hideDialog();
                        }

                    }
                }));
    }
}
