/*
 * Contract between the ship-from address screen and its presenter: the presenter saves or deletes
 * a SendHistoryDTO and reports success, or failure with an error text, through these callbacks.
 */
package link.kuaishou.p.mine.customer;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.mine.customer.SendHistoryDTO;
import link.libcore.view.IBaseView;

/**
 * 发货地址管理
 * */
public interface SendaddressInterface {
    interface IAddressView extends IBaseView{
        /**
         * 保存发货地址成功
         * */
        void Success();

        /**
         * 保存发货地址失败
         * */
        void Fail(String error);

         /**
         * 删除发货地址成功
         * */
        void deleteaddressSuccess();

        /**
         * 删除发货地址失败
         * */
        void deleteaddressFail(String error);



        /**
         * Presenters add each request's Disposable to this container.
         */
        CompositeDisposable getMainSubscription();
    }

    interface IAddressPresenter{
        /**
         * isEdit true updates an existing address; false adds a new one.
         */
        void editCustomer(boolean isEdit,SendHistoryDTO customerDTO);

        void deleteaAdress( SendHistoryDTO customerDTO);

    }
}
