/*
 * Starts two batch stock-out requests and a department lookup, and all three follow one pattern.
 * Each shows the view's dialog, wraps the argument with BaseHttpBean.create, runs the call on the
 * io scheduler, delivers the result on the Android main thread and adds the subscription to the
 * view's CompositeDisposable. A reply with code 1000 goes to a view callback, code 1010 ends with
 * no message, and any other code shows the server message as a short toast. A thrown error only
 * closes the dialog, after FailConsumer's own handling.
 */
package link.kuaishou.p.documents;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.saleorder.CheckDate;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class AllSendPresenter extends BasePresenter<IAllSendInterface.IAllCheckView> implements IAllSendInterface.IAllCheckPresenter {

    public AllSendPresenter(IAllSendInterface.IAllCheckView view) {
        super(view);
    }

    /**
     * Posts the form to addstockoutsendinfobatch; code 1000 calls checkSuccess, the same callback
     * checkAllPeihuo uses, so the view learns that a batch succeeded but not which one.
     */
    @Override
    public void checkAllSonghuo(CheckDate form) {
        mView.showDialog();
        // Adding the subscription to the view's CompositeDisposable lets the view dispose it, and
        // once it is disposed neither consumer below is called.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi()
                .addstockoutsendinfobatch(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>(){
                               @Override
                               public void accept(WebApiResult data) throws Exception {
                                   super.accept(data);
                                    mView.hideDialog();
                                   // Only 1000 counts as success; 1010 is skipped without a toast,
                                   // while any other code, say 1005, shows data.getMsg().
                                   if (data.getCode() == 1000){
                                       mView.checkSuccess();
                                   } else if (data.getCode() != 1010){
                                       ToastUtils.showShort(data.getMsg());
                                   }
                               }
                           },
                        new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable error) throws Exception {
                                super.accept(error);
                                // The null check covers a view that onDestroy cleared before the
                                // error arrived; the error goes to FailConsumer first, then the
                                // dialog closes.
                                if (mView != null){
                                    mView.hideDialog();
                                }
                            }
                        }
                )
        );
    }

    /**
     * Same flow as checkAllSonghuo, but the form goes to addStockOutBatch.
     */
    @Override
    public void checkAllPeihuo(CheckDate form) {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getStockOutApi()
                .addStockOutBatch(BaseHttpBean.create(form))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>(){
                               @Override
                               public void accept(WebApiResult data) throws Exception {
                                   super.accept(data);
                                   mView.hideDialog();
                                   if (data.getCode() == 1000){
                                       mView.checkSuccess();
                                   } else if (data.getCode() != 1010){
                                       ToastUtils.showShort(data.getMsg());
                                   }
                               }
                           },
                        new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable error) throws Exception {
                                super.accept(error);
                                if (mView != null){
                                    mView.hideDialog();
                                }
                            }
                        }
                )
        );
    }

    /**
     * Sends an empty BaseHttpBean to getPermissionDept; on code 1000 the list in data.getData() is
     * handed unchanged to getDeptDataSuccess.
     */
    @Override
    public void getDeptData() {
        mView.showDialog();
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getCustomerApi()
                .getPermissionDept(BaseHttpBean.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<List<CustomerDeptDTO>>>(){
                               @Override
                               public void accept(WebApiResult<List<CustomerDeptDTO>> data) throws Exception {
                                   super.accept(data);
                                   mView.hideDialog();
                                   if (data.getCode() == 1000){
                                       mView.getDeptDataSuccess(data.getData());
                                   } else if (data.getCode() != 1010){
                                       ToastUtils.showShort(data.getMsg());
                                   }
                               }
                           },
                        new FailConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable error) throws Exception {
                                super.accept(error);
                                if (mView != null){
                                    mView.hideDialog();
                                }
                            }
                        }
                )
        );
    }
}
