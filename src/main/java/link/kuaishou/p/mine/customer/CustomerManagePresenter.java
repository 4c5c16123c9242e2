/*
 * Presenter for the customer management list. getData fetches one page of customers, and
 * getStatisData fetches summary figures for the same kind of form. getData asks the view through
 * getHome() which of two endpoints to call: the home-page endpoint or the general customer list.
 * Both branches handle the reply the same way. Each request runs on the IO scheduler, reports on
 * the main thread and is registered in the view's CompositeDisposable, so it can be cancelled with
 * the screen's other requests. The form's page number decides whether a successful page goes to
 * onSuccess or onLoadMoreSuccess.
 */
package link.kuaishou.p.mine.customer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.customer.CsrCustomerInfoSumDTO;
import link.kuaishou.m.mine.customer.CsrCustomerNewForm;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class CustomerManagePresenter extends BasePresenter<ICustomerManageInterface.ICustomerManageView> implements ICustomerManageInterface.ICustomerManagePresenter{
    public CustomerManagePresenter(ICustomerManageInterface.ICustomerManageView mView) {
        super(mView);
    }

    @Override
    public void getData(CsrCustomerNewForm csrCustomerNewForm) {
        // getHome() is read once per call, so a change of mode takes effect on the next request.
        // Both endpoints take the same CsrCustomerNewForm and return the same
        // PageInfo<CustomerItem> type.
        if (mView.getHome()){
            mView.getMainSubscription()
                    .add(RetrofitHelper.getInstance().getCustomerApi().getcsrcustomerinfohomepage(BaseHttpBean.create(csrCustomerNewForm))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SuccessConsumer<WebApiResult<PageInfo<CustomerItem>>>() {
                                @Override
                                public void accept(WebApiResult<PageInfo<CustomerItem>> pageInfoWebApiResult) throws Exception {
                                    super.accept(pageInfoWebApiResult);
                                    if (pageInfoWebApiResult.getCode() == 1000){
                                        // The page number is read from the captured form when the
                                        // reply arrives, not when the request is sent, so the
                                        // caller must not change it before then. Example: pageNum
                                        // 1 goes to onSuccess, while pageNum 2 or higher goes to
                                        // onLoadMoreSuccess. A pageNum of 0 or below also takes
                                        // the onSuccess path.
                                        if (csrCustomerNewForm.getPageNum() > 1){
                                            mView.onLoadMoreSuccess(pageInfoWebApiResult.getData());
                                        }else {
                                            mView.onSuccess(pageInfoWebApiResult.getData());
                                        }
                                    }else if (pageInfoWebApiResult.getCode() == 1002){
                                        mView.getFailWithPermisstion();
                                    }
                                    else {
                                        mView.onFail(pageInfoWebApiResult.getMsg());
                                    }
                                }
                            }, new FailConsumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    super.accept(throwable);
                                    // Transport errors also end in onFail, but with the exception
                                    // message instead of a server message, so the view gets the
                                    // same callback for both kinds of failure.
                                    if (null != mView) {
                                        mView.onFail(throwable.getMessage());
                                    }
                                }
                            }));
        }else {
            // Same reply handling as the home-page branch; only the endpoint differs.
            mView.getMainSubscription()
                    .add(RetrofitHelper.getInstance().getCustomerApi().getCustomerList(BaseHttpBean.create(csrCustomerNewForm))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SuccessConsumer<WebApiResult<PageInfo<CustomerItem>>>() {
                                @Override
                                public void accept(WebApiResult<PageInfo<CustomerItem>> pageInfoWebApiResult) throws Exception {
                                    super.accept(pageInfoWebApiResult);
                                    if (pageInfoWebApiResult.getCode() == 1000){
                                        if (csrCustomerNewForm.getPageNum() > 1){
                                            mView.onLoadMoreSuccess(pageInfoWebApiResult.getData());
                                        }else {
                                            mView.onSuccess(pageInfoWebApiResult.getData());
                                        }
                                    }else if (pageInfoWebApiResult.getCode() == 1002){
                                        mView.getFailWithPermisstion();
                                    }
                                    else {
                                        mView.onFail(pageInfoWebApiResult.getMsg());
                                    }
                                }
                            }, new FailConsumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    super.accept(throwable);
                                    if (null != mView) {
                                        mView.onFail(throwable.getMessage());
                                    }
                                }
                            }));
        }
    }

    /**
     * Summary figures reach the view only on code 1000. Any other code and any transport error
     * produce no view callback at all, because only the base handlers run.
     */
    @Override
    public void getStatisData(CsrCustomerNewForm csrCustomerNewForm) {
        mView.getMainSubscription()
                .add(RetrofitHelper.getInstance().getCustomerApi().getcsrcustomerinfosum(BaseHttpBean.create(csrCustomerNewForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CsrCustomerInfoSumDTO>>(){
                    @Override
                    public void accept(WebApiResult<CsrCustomerInfoSumDTO> csrCustomerInfoSumDTOWebApiResult) throws Exception {
                        super.accept(csrCustomerInfoSumDTOWebApiResult);
                        if (csrCustomerInfoSumDTOWebApiResult.getCode() == 1000){
                            mView.getStatisDataSuccess(csrCustomerInfoSumDTOWebApiResult.getData());
                        }
                    }
                },new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));
    }
}
