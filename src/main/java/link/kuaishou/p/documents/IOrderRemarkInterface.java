/*
 * Remark contract in which the presenter has two calls, leaveMsg and leaveBackMsg, both taking an
 * OrderLeaveMsgForm. The view declares a single success callback, leaveSuccess, which receives a
 * remarkId String, and no failure callback.
 */
package link.kuaishou.p.documents;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.saleorder.OrderLeaveMsgForm;
import link.libcore.view.IBaseView;

/**
 * 备注
 */
public interface IOrderRemarkInterface {

    interface  IRemarkView extends IBaseView{
        void leaveSuccess(String remarkId);

        CompositeDisposable getMainSubscription();

    }

    interface IRemarkPresenter {
        void leaveMsg(OrderLeaveMsgForm form);

        void leaveBackMsg(OrderLeaveMsgForm leaveForm);
    }

}
