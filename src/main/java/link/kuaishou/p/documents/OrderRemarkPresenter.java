/*
 * Posts an order remark through one of two sale-order endpoints, leavemsg or stockLeavemsg, with
 * the same form. Both methods handle the response identically: code 1000 passes the server message
 * to the view's leaveSuccess, and any other code only shows that message in a short toast. Both
 * report to the same leaveSuccess callback, so the view cannot tell which endpoint answered.
 * Network errors go to FailConsumer's default handling, and the view is not told about them.
 */
package link.kuaishou.p.documents;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import link.kuaishou.m.saleorder.OrderLeaveMsgForm;
import link.kuaishou.p.common.BasePresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;
import link.libcore.util.FailConsumer;
import link.libcore.util.SuccessConsumer;

public class OrderRemarkPresenter extends BasePresenter<IOrderRemarkInterface.IRemarkView> implements IOrderRemarkInterface.IRemarkPresenter {

    public OrderRemarkPresenter(IOrderRemarkInterface.IRemarkView view) {
        super(view);
    }

    @Override
    public void leaveMsg(OrderLeaveMsgForm orderLeaveMsgForm) {
        // Runs on the IO scheduler, with the result on the main thread so the view and the toast
        // can be touched directly.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().leavemsg(BaseHttpBean.create(orderLeaveMsgForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        super.accept(webApiResult);
                        // 1000 is the success code used throughout these presenters; for example,
                        // a reply of 1005 with a message shows only the toast.
                        if(webApiResult.getCode()==1000){
                            mView.leaveSuccess(webApiResult.getMsg());
                        }else {
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));



    }

    @Override
    public void leaveBackMsg(OrderLeaveMsgForm orderLeaveMsgForm) {
        // Same flow as leaveMsg, but it goes to the stock endpoint stockLeavemsg with the same
        // form type.
        mView.getMainSubscription().add(RetrofitHelper.getInstance().getSaleOrderApi().stockLeavemsg(BaseHttpBean.create(orderLeaveMsgForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer<WebApiResult>() {
                    @Override
                    public void accept(WebApiResult webApiResult) throws Exception {
                        super.accept(webApiResult);
                        if(webApiResult.getCode()== 1000){
                            mView.leaveSuccess(webApiResult.getMsg());
                        }else {
                            ToastUtils.showShort(webApiResult.getMsg());
                        }
                    }
                }, new FailConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                    }
                }));
    }
}
