/*
 * Declares the contract for a pre-order detail screen. The presenter loads the order, its clothing
 * images, a customer statement entry and order check info. It also performs order actions: allIn,
 * cancel, handFinish, address change and quick collection. The view receives each outcome,
 * including two distinct cancel-failure message callbacks and a separate no-permission callback.
 * Besides IBaseView, the view also inherits the members of ICommInterface.
 */
package link.kuaishou.p.home;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.customer.CsrDetailForm;
import link.kuaishou.m.mine.customer.CsrSeqDetailDto;
import link.kuaishou.m.mine.customer.QuickCollectionDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.GetOrderCheckDTO;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.PreOrderSingleDTO;
import link.kuaishou.m.saleorder.UpdateOutAdressDTO;
import link.kuaishou.p.ICommInterface;
import link.libcore.view.IBaseView;

public interface IPreOrderDetailInterface {
    interface IPreOrderDetailView extends IBaseView, ICommInterface {
        void getDetailSuccess(PreOrderSingleDTO data);

        void getImgeListSuccess(List<ImageUrlDto> data);

        void getDetailSeqSuccess(CsrSeqDetailDto data, String id);

        void getOrderCheckInfoSuccess(GetOrderCheckDTO data, String id);

        void allInSuccess();

        void cancelSuccess();

        void cancelFailWithTxt(String msg);

        void cancelFailWithTxt2(String msg);

        void handFinishSuccess();

        void changeOrderAddressSuccess();

        void collectSuccess(String collectAmount, String customerId);

        void getDataNoPermission();

        CompositeDisposable getMainSubscription();
    }

    interface IPreOrderDetailPresenter {
        void getDetail(OrderIdForm dto, boolean isFilter);

        void getImgList(ClothingIdForm dto);

        /**
         * The String id is passed apart from the form; getDetailSeqSuccess and
         * getOrderCheckInfoSuccess on the view likewise take a String id next to their data.
         */
        void getDetailSeq(CsrDetailForm dto, String id);

        void getOrderCheckInfo(OrderIdForm dto, String id);

        void allIn(OrderIdForm dto);

        void cancelOrder(OrderIdForm dto);

        void handFinish(OrderIdForm dto);

        void changeOrderAddress(UpdateOutAdressDTO dto);

        /**
         * collectSuccess on the view takes the collected amount and customer id, both as strings.
         */
        void quickCollect(QuickCollectionDTO dto);
    }
}
