/*
 * Contract for picking a shop from a paged list: the presenter queries with a SupplyPageForm, and
 * the view gets either a page of ShopInfoPageDTO or a bare failure call.
 */
package link.kuaishou.p.statis;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.shops.ShopInfoPageDTO;
import link.kuaishou.m.procurement.SupplyPageForm;

public interface ISelectShopInterface {
    interface IProcurementManageView{
        CompositeDisposable getMainSubscription();
        void getProListSuccess(PageInfo<ShopInfoPageDTO> proList);
        void getProListFail();
        int getFromView();
    }
    interface IProcurementManagePresenter{
        void getProcurementList(SupplyPageForm supplyPageForm);
    }
}
