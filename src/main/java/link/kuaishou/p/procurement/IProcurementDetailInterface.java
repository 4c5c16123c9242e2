/*
 * Pairs a presenter that requests one purchase's detail by its id with a view that receives either
 * a SupplySingleDTO or a failure message.
 */
package link.kuaishou.p.procurement;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.procurement.SupplySingleDTO;

public interface IProcurementDetailInterface {

    interface IProcurementDetailPresenter {
        void getDetailData(String purchaseId);
    }

    interface IProcurementDetailView {

        CompositeDisposable getMainSubscription();

        void onFail(String msg);

        void getDetailSuccess(SupplySingleDTO dto);

    }
}
