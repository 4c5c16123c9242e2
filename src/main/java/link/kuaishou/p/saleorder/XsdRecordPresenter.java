/*
 * Loads a page of update records through the sale-order API: getList wraps the SaleOrderQueryForm,
 * posts it to the update-record endpoint on the IO scheduler and handles the reply on the main
 * thread, registering the Disposable with the view's main subscription.
 */
package link.kuaishou.p.saleorder;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.UpdateRecordDTO;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class XsdRecordPresenter extends BasePresenter<IXsdRecordInterface.IXsdRecordView> implements IXsdRecordInterface.IXsdRecordPresenter{
    public XsdRecordPresenter(IXsdRecordInterface.IXsdRecordView view) {
        super(view);
    }


    /**
     * Three outcomes: code 1000 passes the PageInfo to getListSuccess, code 1002 calls
     * getListNoPermission, and any other code shows the server message as a short toast before
     * calling getListFail.
     */
    @Override
    public void getList(SaleOrderQueryForm dto) {
        mView.getMainSubscription().add(RetrofitHelper.getInstance()
                .getSaleOrderApi()
                .getUpdateRecord(BaseHttpBean.create(dto))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult<PageInfo<UpdateRecordDTO>>>() {
                    @Override
                    public void accept(WebApiResult<PageInfo<UpdateRecordDTO>> pageInfoWebApiResult) throws Exception {
                        super.accept(pageInfoWebApiResult);
                        if (pageInfoWebApiResult.getCode() == 1000) {
                            mView.getListSuccess(pageInfoWebApiResult.getData());
                        }else if(pageInfoWebApiResult.getCode() == 1002){//无权限
                            mView.getListNoPermission();
                        } else {
                            // The toast is shown here because getListFail takes no message, so the
                            // view cannot display the server text itself.
                            ToastUtils.showShort(pageInfoWebApiResult.getMsg());
                            mView.getListFail();
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Transport failures call getListFail without a toast, and only while
                        // mView is non-null.
                        if (mView != null) {
                            mView.getListFail();
                        }
                    }
                }));
    }
}
