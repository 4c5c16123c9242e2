/*
 * Same shape as ISelectShopInterface, but its pages hold SupplyPageDTO; the nested names match
 * too, so only the outer interface tells them apart.
 */
package link.kuaishou.p.statis;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.procurement.SupplyPageForm;

public interface ISelectSupplyInterface {
    interface IProcurementManageView{
        CompositeDisposable getMainSubscription();
        void getProListSuccess(PageInfo<SupplyPageDTO> proList);
        void getProListFail();
        int getFromView();
    }
    interface IProcurementManagePresenter{
        void getProcurementList(SupplyPageForm supplyPageForm);
    }
}
