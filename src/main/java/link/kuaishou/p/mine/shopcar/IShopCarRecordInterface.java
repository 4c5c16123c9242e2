/*
 * Pairs a record-list presenter, which takes a page query form, with a view that receives either a
 * page of records or a failure signal and lends its CompositeDisposable for requests.
 */
package link.kuaishou.p.mine.shopcar;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.shops.CustomerRecordPageDTO;
import link.kuaishou.m.mine.shops.GetCustomerRecordPageForm;

public interface IShopCarRecordInterface {
    interface IShopCarRecordView{
        CompositeDisposable getMainSubscription();

        void getRecordSuccess(PageInfo<CustomerRecordPageDTO> dto);

        void getRecordListFail();
    }
    interface IShopCarRecordPresenter{
        void getRecordList(GetCustomerRecordPageForm dto);
    }
}
