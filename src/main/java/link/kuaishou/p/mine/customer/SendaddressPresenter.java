/*
 * Presenter that saves (adds or updates) and deletes ship-from address records, each a
 * SendHistoryDTO, through the customer API. Each request wraps the DTO with BaseHttpBean.create,
 * runs on the io scheduler, is observed on the main thread and is added to the view's main
 * CompositeDisposable. Code 1000 maps to the view's success callback. Other codes pass the server
 * message to the matching failure callback. Only the delete request shows and hides the loading
 * dialog.
 */
package link.kuaishou.p.mine.customer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.mine.customer.SendHistoryDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class SendaddressPresenter extends BasePresenter<SendaddressInterface.IAddressView> implements
        SendaddressInterface.IAddressPresenter  {
    public SendaddressPresenter(SendaddressInterface.IAddressView iAddressView) {
        super(iAddressView);
    }
    @Override
    public void editCustomer(boolean isEdit, SendHistoryDTO customerDTO) {
        // The two branches differ only in the endpoint: updateSendHistory when editing,
        // addSendHistory when creating; result handling is the same.
        if (isEdit) {
            // No loading dialog is shown for either save request.
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                    .updateSendHistory(BaseHttpBean.create(customerDTO))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult>() {
                        @Override
                        public void accept(WebApiResult result) throws Exception {
                            super.accept(result);
                            if (result.getCode() == 1000) {
                                mView.Success();
                            } else {
                                // The server message is passed to the view as the error text, and
                                // the view decides how to show it.
                                mView.Fail(result.getMsg());
                            }
                        }
                    }, new FailConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A transport error is handled only by the base FailConsumer; the view
                            // receives neither Success nor Fail.
                            super.accept(throwable);
                        }
                    }));
        } else {
            mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                    .addSendHistory(BaseHttpBean.create(customerDTO))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer<WebApiResult>() {
                        @Override
                        public void accept(WebApiResult result) throws Exception {
                            super.accept(result);
                            if (result.getCode()==1000) {
                                mView.Success();
                            }else {
                                mView.Fail(result.getMsg());
                            }
                        }
                    }, new FailConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // As with the update, a failed add request never reaches the view's
                            // callbacks.
                            super.accept(throwable);
                        }
                    }));
        }
    }


    @Override
    public void deleteaAdress(SendHistoryDTO customerDTO) {
        // The dialog is opened here and closed in both the success and error handlers below.
        mView.showDialog();
      mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().delSendHistory(
                BaseHttpBean.create(customerDTO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        // hideDialog comes before the code check, so the dialog closes for both
                        // 1000 and other codes.
                        mView.hideDialog();
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000){
                            mView.deleteaddressSuccess();
                        }else {
                            // For example, a response with a code other than 1000 and a message
                            // passes that message to deleteaddressFail.
                            mView.deleteaddressFail(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // The error handler null-checks the view before hiding the dialog; no
                        // failure callback is made on this path.
                        if (mView != null){
                            mView.hideDialog();
                        }

                    }
                }));
    }
}
