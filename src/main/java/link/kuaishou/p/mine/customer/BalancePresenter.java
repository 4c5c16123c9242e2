/*
 * Adjusts an opening balance through one of three endpoints and reports each outcome to the view
 * as Success or Fail. adjustOpen picks the procurement or customer API by its flag, while
 * adjustOpenPay always uses the pay API. Each call wraps its form with BaseHttpBean.create, runs
 * on the io scheduler, observes on the main thread and joins the view's CompositeDisposable. In
 * every consumer a reply with code 1000 calls Success, another code sends the server message to
 * Fail, and a thrown error sends Throwable.getMessage, which can be null, to Fail.
 */
package link.kuaishou.p.mine.customer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.mine.customer.OpenBalanceForm;
import link.kuaishou.m.mine.customer.OpenBalanceFromPay;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class BalancePresenter extends BasePresenter<IBalanceInterface.IBalanceView> implements IBalanceInterface.IBalancePresenter {
    public BalancePresenter(IBalanceInterface.IBalanceView view) {
        super(view);
    }

    @Override
    public void adjustOpen(OpenBalanceForm form,boolean procurement) {
        // The flag only chooses the endpoint: true calls ajustopeningbalance on the procurement
        // API and false calls it on the customer API, with the same OpenBalanceForm and identical
        // reply handling.
        if (procurement){
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getProcurementApi().ajustopeningbalance(BaseHttpBean.create(form))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())  .subscribe(new SuccessConsumer<WebApiResult>(){
                        @Override
                        public void accept(WebApiResult t) throws Exception {
                            super.accept(t);
                            // Code 1000 means the adjustment was accepted; any other code reports
                            // the server message.
                            if (t.getCode()==1000){
                                mView.Success();
                            }else{
                                mView.Fail(t.getMsg());
                            }

                        }
                    }, new FailConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) throws Exception {
                            // Transport errors are passed to FailConsumer and then reported to
                            // the view through Fail.
                            super.accept(t);
                            mView.Fail(t.getMessage());

                        }
                    })
            );
        }else{
            // The customer-side branch mirrors the procurement branch line for line.
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().ajustopeningbalance(BaseHttpBean.create(form))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())  .subscribe(new SuccessConsumer<WebApiResult>(){
                        @Override
                        public void accept(WebApiResult t) throws Exception {
                            super.accept(t);
                            if (t.getCode()==1000){
                                mView.Success();
                            }else{
                                mView.Fail(t.getMsg());
                            }

                        }
                    }, new FailConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) throws Exception {
                            super.accept(t);
                            // The error reaches Fail with the exception text, the same as in the
                            // procurement branch.
                            mView.Fail(t.getMessage());

                        }
                    })
            );
        }

    }

    @Override
    public void adjustOpenPay(OpenBalanceFromPay pay) {
        // The pay variant takes an OpenBalanceFromPay and calls adjustOpeningAmount on the pay
        // API, with no flag and the same Success/Fail mapping.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getPayApi().adjustOpeningAmount(BaseHttpBean.create(pay))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())  .subscribe(new SuccessConsumer<WebApiResult>(){
                    @Override
                    public void accept(WebApiResult t) throws Exception {
                        super.accept(t);
                        if (t.getCode()==1000){
                            mView.Success();
                        }else{
                            mView.Fail(t.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);
                        // Throwable.getMessage may be null, so the view should accept a null
                        // message.
                        mView.Fail(t.getMessage());

                    }
                })
        );
    }
}
