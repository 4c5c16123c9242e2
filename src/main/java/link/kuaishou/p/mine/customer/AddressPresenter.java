/*
 * Edits customer info and deletes a customer address through the customer API, reporting each
 * result through its own pair of view callbacks. Both methods wrap the form with
 * BaseHttpBean.create, call on the io scheduler, observe on the main thread and store the
 * subscription in the view's CompositeDisposable. Only the delete shows a progress dialog, which
 * is hidden on both outcomes.
 */
package link.kuaishou.p.mine.customer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.mine.customer.CsrCustomersAdressIdForm;
import link.kuaishou.m.mine.customer.ModifyCsrCustomerInfoDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class AddressPresenter extends BasePresenter<AddressInterface.IAddressView> implements AddressInterface.IAddressPresenter{
    public AddressPresenter(AddressInterface.IAddressView view) {
        super(view);
    }

    @Override
    public void editCustomer(ModifyCsrCustomerInfoDTO dto) {
        // Calls the same editCustomerinfo endpoint as AddCustomerPresenter, but reads the reply as
        // a raw WebApiResult, so a 1001 reply is not singled out and goes to Fail like any other
        // code other than 1000.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().editCustomerinfo(BaseHttpBean.create(dto))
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
                        // A thrown error is left to FailConsumer; neither Success nor Fail reaches
                        // the view.
                        super.accept(t);

                    }
                })
        );
    }

    @Override
    public void deleteaAdress(CsrCustomersAdressIdForm form) {
        mView.showDialog();
        // The form passed in names the address to delete, and it is sent as built.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().deletecsrcustomeradress(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())  .subscribe(new SuccessConsumer<WebApiResult>(){
                    @Override
                    public void accept(WebApiResult t) throws Exception {
                        // The dialog is hidden before SuccessConsumer's handling runs, the reverse
                        // of the order used in the other consumers.
                        mView.hideDialog();
                        super.accept(t);
                        if (t.getCode()==1000){
                            // Code 1000 confirms the deletion; other codes pass the server message
                            // to deleteaddressFail.
                            mView.deleteaddressSuccess();
                        }else{
                            mView.deleteaddressFail(t.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);
                        if (mView != null) {
                            mView.hideDialog();
                        }

                    }
                })
        );
    }
}
