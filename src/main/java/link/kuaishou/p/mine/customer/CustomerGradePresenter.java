/*
 * Presenter for the customer grade screen. Each method sends one request through the customer API
 * from RetrofitHelper, runs it on the IO scheduler and handles the reply on the Android main
 * thread. Every request is added to the view's CompositeDisposable, so disposing that container
 * cancels any request still pending. A reply code of 1000 leads to the matching success callback
 * on the view, and other codes go to onFail with the server message. checkDelete reports a count
 * and category id through checkSuccess, deleteItem performs the deletion, and the view chooses the
 * order in which to call them.
 */
package link.kuaishou.p.mine.customer;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.customer.CheckDeleteShopCategoryDTO;
import link.kuaishou.m.mine.customer.GradeBean;
import link.kuaishou.m.mine.customer.ShopCategoryIdForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class CustomerGradePresenter extends BasePresenter<CustomerGradeInterface.ICustomerGradeView> implements CustomerGradeInterface.ICustomerGradePresenter{
    public CustomerGradePresenter(CustomerGradeInterface.ICustomerGradeView mView) {
        super(mView);
    }

    /**
     * Loads the whole grade list in one request built by BaseHttpBean.create() with no form, so
     * there is no paging or load-more path here.
     */
    @Override
    public void getListData() {
        mView.getMainSubscription()
                .add(RetrofitHelper.getInstance().getCustomerApi().getCustomerGradeList(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<GradeBean>>>(){
                    @Override
                    public void accept(WebApiResult<List<GradeBean>> listWebApiResult) throws Exception {
                        super.accept(listWebApiResult);
                        if (listWebApiResult.getCode() == 1000){
                            mView.getListSuccess(listWebApiResult.getData());
                        }else {
                            // Unlike the other two requests, a code other than 1000 here also
                            // shows the server message as a short toast before onFail receives it.
                            ToastUtils.showShort(listWebApiResult.getMsg());
                            mView.onFail(listWebApiResult.getMsg());
                        }
                    }
                },new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // mView is null-checked only in the error handlers, and onFail gets the
                        // exception message, which Throwable.getMessage() may return as null.
                        if (null != mView) {
                            mView.onFail(throwable.getMessage());
                        }
                    }
                }));
    }

    @Override
    public void deleteItem(ShopCategoryIdForm form) {
        // The dialog opened here is closed in both handlers: on any reply before its code is
        // examined, and on a transport error.
        mView.showDialog();
        mView.getMainSubscription()
                .add(RetrofitHelper.getInstance().getCustomerApi().deleteGrade(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>(){
                               @Override
                               public void accept(WebApiResult webApiResult) throws Exception {
                                   // hideDialog runs before super.accept, so the dialog is already
                                   // closed even if the base handler throws.
                                   mView.hideDialog();
                                   super.accept(webApiResult);
                                   if (webApiResult.getCode() == 1000){
                                       mView.deleteSuccess();
                                   }else {
                                       mView.onFail(webApiResult.getMsg());
                                   }
                               }
                           },new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (null != mView) {
                            // On a transport error only the dialog is closed and onFail is not
                            // called, so the view receives no message for this case.
                            mView.hideDialog();
                        }
                    }
                }));
    }

    /**
     * The form is captured by the callback, and its category id is read again when the reply
     * arrives. checkSuccess then gets the number from getClothingNum paired with that id, so the
     * view knows which category the number belongs to.
     */
    @Override
    public void checkDelete(ShopCategoryIdForm shopCategoryIdForm) {
        mView.getMainSubscription()
                .add(RetrofitHelper.getInstance().getCustomerApi().checkDeleteShopCategory(BaseHttpBean.create(shopCategoryIdForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<CheckDeleteShopCategoryDTO>>(){
                    @Override
                    public void accept(WebApiResult<CheckDeleteShopCategoryDTO> webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if (webApiResult.getCode() == 1000){
                            // getData() is dereferenced without a check, so a reply with code 1000
                            // must carry a body here.
                            mView.checkSuccess(webApiResult.getData().getClothingNum(),shopCategoryIdForm.getCategoryId());
                        }else {
                            mView.onFail(webApiResult.getMsg());
                        }
                    }
                },new FailConsumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport errors stop at the base handler and the view is not told.
                        super.accept(throwable);
                    }
                }));
    }
}
