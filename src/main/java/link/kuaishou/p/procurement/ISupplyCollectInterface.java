/*
 * Sets the contract for a collection screen. The presenter loads a list, loads one customer by
 * csrId, creates or updates a quick collection, and fetches or deletes a detail by CsrDetailForm.
 * The view has success and failure callbacks with messages for loading, customer data, collecting,
 * deleting and detail. Updates have only updateSuccess.
 */
package link.kuaishou.p.procurement;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.customer.CsrDetailForm;
import link.kuaishou.m.mine.customer.CsrSeqDetailDto;
import link.kuaishou.m.mine.customer.QuickCollectionDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.libcore.view.IBaseView;

public interface ISupplyCollectInterface {

    interface ISupplyCollectPresenter {
        void getData();

        void getCusData(String csrId);

        /**
         * updateCollect and quickCollect take the same QuickCollectionDTO type.
         */
        void updateCollect(QuickCollectionDTO updateForm);

        void quickCollect(QuickCollectionDTO quickForm);

        void getDetail(CsrDetailForm detailForm);

        void deleteData(CsrDetailForm detailForm);
    }

    interface ISupplyCollectView extends IBaseView {
        CompositeDisposable getMainSubscription();

        void onSuccess(List<SaleOrderShopPayDTO> data);

        void getDataFail(String msg);

        void getCusDataSuccess(SupplyPageDTO data);

        void getCusDataFail(String msg);

        void collectSuccess(String msg);

        void collectFail(String msg);

        void updateSuccess(String msg);

        void deleteSuccess(String msg);

        void deleteFail(String msg);

        void getDetailSuccess(CsrSeqDetailDto data);

        void getDetailFail(String msg);
    }
}
