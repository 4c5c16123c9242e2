/*
 * Declares the quotation detail contract, with the same shape as the pre-order detail one. The
 * presenter loads a QuotationSingleDTO and its clothing images, fetches mini-program share data,
 * and runs the allIn, cancel, handFinish and address-change actions. The view gets each result,
 * two cancel-failure message callbacks and a no-permission callback.
 */
package link.kuaishou.p.home;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.QuotationSingleDTO;
import link.kuaishou.m.saleorder.ShareMiniProgram;
import link.kuaishou.m.saleorder.UpdateOutAdressDTO;
import link.kuaishou.p.ICommInterface;
import link.libcore.view.IBaseView;

public interface IQuoOrderDetailInterface {
    /**
     * These nested names repeat those in IPreOrderDetailInterface, so code using both must qualify
     * them by their outer interface.
     */
    interface IPreOrderDetailView extends IBaseView, ICommInterface {
        void getDetailSuccess(QuotationSingleDTO data);

        void getImgeListSuccess(List<ImageUrlDto> data);

        void getShareMiniSuccess(ShareMiniProgram data);

        void allInSuccess();

        void cancelSuccess();

        void cancelFailWithTxt(String msg);

        void cancelFailWithTxt2(String msg);

        void handFinishSuccess();

        void changeOrderAddressSuccess();

        void getDataNoPermission();

        CompositeDisposable getMainSubscription();
    }

    interface IPreOrderDetailPresenter {
        void getDetail(OrderIdForm dto, boolean isFilter);

        void getImgList(ClothingIdForm dto);

        void getShareMini(OrderIdBean dto);

        void allIn(OrderIdForm dto);

        void cancelOrder(OrderIdForm dto);

        void handFinish(OrderIdForm dto);

        void changeOrderAddress(UpdateOutAdressDTO dto);

    }
}
