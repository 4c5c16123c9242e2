/*
 * Defines the contract for an order detail screen. The presenter loads the detail for an order id
 * and the image list for a clothing id. It also changes the order address, cancels the order,
 * finishes it by hand, runs allIn and fetches share mini-program info. The view gets one success
 * callback per action. Cancel failures have two message callbacks, and a load without permission
 * has its own callback, getDataNoPermission.
 */
package link.kuaishou.p.mine.kdb;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.PushSingleDTO;
import link.kuaishou.m.saleorder.ShareMiniProgram;
import link.kuaishou.m.saleorder.UpdateOutAdressDTO;
import link.kuaishou.p.ICommInterface;
import link.libcore.view.IBaseView;

public interface IPltkDetailInterface {
    /**
     * The view also extends ICommInterface, so an implementation must satisfy that contract as
     * well as IBaseView.
     */
    interface IPreOrderDetailView extends IBaseView, ICommInterface {

        CompositeDisposable getMainSubscription();

        void getDetailSuccess(PushSingleDTO pushSingleDTO);

        void getDataNoPermission();


        void changeOrderAddressSuccess();

        void cancelSuccess();

        void cancelFailWithTxt(String msg);

        void cancelFailWithTxt2(String msg);

        void handFinishSuccess();

        void allInSuccess();

        void getShareMiniSuccess(ShareMiniProgram info);

        void getImgeListSuccess(List<ImageUrlDto> list);
    }

    interface IPreOrderDetailPresenter {
        /**
         * Besides the order id form, the call takes a flush flag that the implementation decides
         * how to use.
         */
        void getDetail(OrderIdForm orderidform,boolean flush);

        void getImgList(ClothingIdForm clothingidform);

        void changeOrderAddress(UpdateOutAdressDTO updateOutAdressDTO);

        void cancelOrder(OrderIdForm orderIdForm);

        void handFinish(OrderIdForm orderIdForm);

        void allIn(OrderIdForm orderIdForm);

        void getShareMini(OrderIdBean orderIdBean);

    }
}
