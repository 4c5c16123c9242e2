/*
 * Pairs a presenter that loads a page of supply records from a SupplyPageForm with a view that
 * gets a PageInfo of SupplyPageDTO. On failure the view gets a callback with no message, and it
 * reports an int through getFromView.
 */
package link.kuaishou.p.procurement;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.procurement.SupplyPageForm;

public interface IProcurementManageInterface {

    interface IProcurementManagePresenter {
        void getProcurementList(SupplyPageForm supplyForm);

    }

    interface IProcurementManageView {

        CompositeDisposable getMainSubscription();

        void getProListSuccess(PageInfo<SupplyPageDTO> data);

        void getProListFail();

        //        区分Activity
        int getFromView();
    }
}
