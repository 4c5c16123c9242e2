/*
 * Sends add and edit requests for a grade, carried as shop-category DTOs, to the customer API and
 * reports the outcome to the view. Both methods follow one pipeline: wrap the DTO with
 * BaseHttpBean.create, call on the io scheduler, observe on the main thread, and register the
 * subscription in the view's CompositeDisposable. No dialog is shown, since this view type
 * declares no dialog methods.
 */
package link.kuaishou.p.mine.customer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.mine.customer.AddShopCategoryDTO;
import link.kuaishou.m.mine.customer.ModifyShopCategoryDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class AddGradePresenter extends BasePresenter<AddGradeInterface.IAddGradeView>implements AddGradeInterface.IAddGradePresenter{
    public AddGradePresenter(AddGradeInterface.IAddGradeView view) {
        super(view);
    }

    @Override
    public void addGrade(AddShopCategoryDTO dto) {
        // The add endpoint receives the AddShopCategoryDTO unchanged.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().addGrade(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())  .subscribe(new SuccessConsumer<WebApiResult>(){
                    @Override
                    public void accept(WebApiResult t) throws Exception {
                        super.accept(t);
                        // Code 1000 calls success; any other code forwards the server message to
                        // onFail.
                        if (t.getCode()==1000){
                            mView.success();
                        }else{
                            mView.onFail(t.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        // A thrown error is left to FailConsumer, and the view gets neither
                        // success nor onFail for it.
                        super.accept(t);

                    }
                })
        );
    }

    @Override
    public void editGrade(ModifyShopCategoryDTO dto) {
        // Differs from addGrade only in endpoint and DTO type; both report through the same
        // success callback, so the view cannot tell which request finished.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi().editGrade(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())  .subscribe(new SuccessConsumer<WebApiResult>(){
                    @Override
                    public void accept(WebApiResult t) throws Exception {
                        super.accept(t);
                        if (t.getCode()==1000){
                            mView.success();
                        }else{
                            mView.onFail(t.getMsg());
                        }

                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);

                    }
                })
        );
    }
}
