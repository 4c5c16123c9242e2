/*
 * Declares a record-listing contract. The presenter loads a type list, a paged record list, totals
 * for a GetOtherSeqPageForm filter, payment options and a paged salesperson list. The view
 * receives each of these through its own success callback, and only the record list has a failure
 * callback.
 */
package link.kuaishou.p.home;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.other.GetOtherInfoListForm;
import link.kuaishou.m.other.GetOtherSeqPageForm;
import link.kuaishou.m.other.OtherInfoDTO;
import link.kuaishou.m.other.OtherSeqPageDTO;
import link.kuaishou.m.other.OtherSeqSumDTO;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.libcore.view.IBaseView;

public interface IOtherRecordInterface {
    interface IOtherRecordPresenter {
        void getOtherList(GetOtherInfoListForm getOtherInfoListForm);

        void getRecordLiSt(GetOtherSeqPageForm getOtherSeqPageForm);

        void getPayData();

        /**
         * Takes the same form type as getRecordLiSt, so one filter object can be passed to both
         * the page request and the sum request.
         */
        void getSum(GetOtherSeqPageForm getOtherSeqPageForm);

        void getSaler();
    }

    interface IOtherRecordView extends IBaseView {

        void getOtherListSuccess(List<OtherInfoDTO> data);

        void getRecordListSuccess(PageInfo<OtherSeqPageDTO> data);

        void getRecordListFail();

        void getPaySuccess(List<SaleOrderShopPayDTO> data);

        void getSumSuccess(OtherSeqSumDTO dto);

        void getSalerSuccess(PageInfo<SaleMemberListDTO> data);

        CompositeDisposable getMainSubscription();
    }
}
