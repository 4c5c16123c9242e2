/*
 * Declares the presenter and view contract that KhqhtjPresenter implements: five requests, each
 * answered through a matching view callback. The two paged loads by ClothingOwePageForm also have
 * failure callbacks.
 */
package link.kuaishou.p.mine.customer;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.customer.ClothingOwePageDTO;
import link.kuaishou.m.mine.customer.ClothingOwePageForm;
import link.kuaishou.m.saleorder.CheckToBeOutForm;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.DisSaleOrderPageDTO;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.libcore.view.IBaseView;

public interface IKhqhtjInterface {
    interface IKhqhtjPresenter {
        void getSpData(ClothingOwePageForm form);

        void getDjData(ClothingOwePageForm form);

        void checkNum(CheckToBeOutForm form);

        void getImgList(ClothingIdForm form);

        /**
         * Asks for the same kind of page as getDjData but answers through getDjDataOneSuccess, so
         * the view can tell the two requests apart.
         */
        void getDjDataOne(ClothingOwePageForm form);
    }

    interface IKhqhtjView extends IBaseView {
        void getSpDataSuccess(PageInfo<ClothingOwePageDTO> dto);

        void getSpDataFail();

        void getDjDataSuccess(PageInfo<DisSaleOrderPageDTO> dto);

        void getDjDataFail();

        /**
         * KhqhtjPresenter passes the order id from the CheckToBeOutForm it sent, not a value read
         * from the response.
         */
        void checkSuccess(String id);

        void getImage(String clothingId);

        /**
         * Receives the image list from getImgList. IKhqhtjView declares no failure callback for
         * images.
         */
        void getImgeListSuccess(List<ImageUrlDto> dtoList);

        CompositeDisposable getMainSubscription();

        void getDjDataOneSuccess(PageInfo<DisSaleOrderPageDTO> dto);
    }
}
