/*
 * Loads the data for the payment collection statistics screen: paged reconcile records, a
 * reconcile summary, shop members and the shop payment list. Each method sends one request built
 * with BaseHttpBean.create, runs it on the IO scheduler, hands the result to the main thread and
 * registers it in the view's main subscription container, so that container's disposal covers all
 * four. The methods share no state; code 1000 selects the success callback in each, while failures
 * are reported differently per method.
 */
package link.kuaishou.p.mine.pay;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.common.PageDTO;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.statis.CsrCustomerReconcileForm;
import link.kuaishou.m.statis.MemberListDTO;
import link.kuaishou.m.statis.ReconcileDTO;
import link.kuaishou.m.statis.ReconcileSeqPageDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class PayCollectPresenter extends BasePresenter<IPayCollectInterface.IPayCollectView> implements IPayCollectInterface.IPayCollectPresenter {
    public PayCollectPresenter(IPayCollectInterface.IPayCollectView payCollectView) {
        super(payCollectView);
    }

    @Override
    public void getReconcileSeqPage(CsrCustomerReconcileForm csrCustomerReconcileForm) {
        // No dialog for reconciliation pages. A non-1000 code or a network error calls
        // getReconcileSeqPageFail.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getreconcileseqpage(BaseHttpBean.create(csrCustomerReconcileForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<ReconcileSeqPageDTO>>>(){
                    @Override
                    public void accept(WebApiResult<PageInfo<ReconcileSeqPageDTO>> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        // Code 1000 passes the page info unchanged to the view; a response with
                        // code 1002 calls getReconcileSeqPageFail with no message, the same as a
                        // network error.
                        if (webApiResult.getCode() == 1000){
                            mView.getReconcileSeqPageSuccess(webApiResult.getData());
                        } else {
                            mView.getReconcileSeqPageFail();
                        }
                    }
                }, new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.getReconcileSeqPageFail();
                    }
                }));
    }

    @Override
    public void getReconcile(CsrCustomerReconcileForm csrCustomerReconcileForm) {
        // No dialog and no fail callback: the view hears only about success.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getreconcile(BaseHttpBean.create(csrCustomerReconcileForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<ReconcileDTO>>() {
                    @Override
                    public void accept(WebApiResult<ReconcileDTO> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000){
                            mView.getReconcileSuccess(webApiResult.getData());
                        } else {
                            // A non-1000 code shows the server message as a short toast instead of
                            // calling the view, so the view keeps what it showed before.
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network errors get only base-class handling; nothing reaches the view.
                        super.accept(throwable);
                    }
                }));
    }

    @Override
    public void getStatisShopMember() {
       // Takes no form; BaseHttpBean.create() is called with no arguments for this request.
       mView.getMainSubscription().add(RetrofitHelper.getInstance().getStatisApi().getstatisshopmember(BaseHttpBean.create())
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new SuccessConsumer<WebApiResult<List<MemberListDTO>>>() {
                   @Override
                   public void accept(WebApiResult<List<MemberListDTO>> webApiResult) throws Exception {
                       super.accept(webApiResult);
                       if (webApiResult.getCode() == 1000){
                           mView.getStatisShopMemberSuccess(webApiResult.getData());
                       } else {
                           // Unlike the two reconcile calls, a non-1000 code here gives the view
                           // the server message through getStatisShopMemberFail.
                           mView.getStatisShopMemberFail(webApiResult.getMsg());
                       }
                   }
               }, new FailConsumer<Throwable>() {
                   @Override
                   public void accept(Throwable throwable) throws Exception {
                       // Errors do not call getStatisShopMemberFail, so the view learns only of
                       // failures the server reports with a code.
                       super.accept(throwable);
                   }
               }));
    }

    @Override
    public void getShopPayList() {
        // Of the four methods only this one shows the dialog; both consumers hide it.
        mView.showDialog();
        // Sends a default page form from PageDTO.create() rather than one from the caller, so the
        // method takes no arguments.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().getshoppaylistByStatis(BaseHttpBean.create(PageDTO.create()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<SaleOrderShopPayDTO>>>() {
                    @Override
                    public void accept(WebApiResult<List<SaleOrderShopPayDTO>> webApiResult) throws Exception {
                        // Hides the dialog before base-class handling runs, the reverse of the
                        // order in the other presenters of this package.
                        mView.hideDialog();
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000){
                            mView.getShopPayListSuccess(webApiResult.getData());
                        } else {
                            // Non-1000 codes show the server message as a short toast;
                            // getShopPayListSuccess is not called.
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Hides the dialog after base-class handling, with no null check on the
                        // view.
                        mView.hideDialog();
                    }
                }));
    }
}
