/*
 * Detail-screen contract whose nested names, IXsdDetailView and IXsdDetailPresenter, repeat those
 * in IXsdDetailInterface, while its detail and share calls use StockBackSingleDTO. The presenter
 * covers images, tokens, address change, attachments, date checks, sharing, bulk stock-in, cancel,
 * manual finish, settlement and QR codes. The view declares callbacks for their outcomes,
 * including three cancel failure variants.
 */
package link.kuaishou.p.documents;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.saleorder.AddOrderAccessoryDTO;
import link.kuaishou.m.saleorder.CancelData;
import link.kuaishou.m.saleorder.CancelForm;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.GzhQrCodeDTO;
import link.kuaishou.m.saleorder.GzhQrCodeForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderClearFrom;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.ShareMiniProgram;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.m.saleorder.UpdateOutAdressDTO;
import link.kuaishou.p.ICommInterface;
import link.libcore.view.IBaseView;

/**
 * 退货单详情
 */
public interface IThdDetailInterface {

    interface IXsdDetailView extends IBaseView, ICommInterface {

        void getImgeListSuccess(List<ImageUrlDto> imageUrls);

        CompositeDisposable getMainSubscription();

        void getTokenSuccess(OssBucketBean ossBucketBean);

        void getTokenFail();

        /**
         * Receives a SaleOrderDetailDTO, not the StockBackSingleDTO that getDetailSuccess
         * receives.
         */
        void getReturnBackOrderSuccess(SaleOrderDetailDTO detailDTO);

        void getDataNoPermission();

        void changeOrderAddressSuccess();

        void addImageSuccess();

        void addImageFail();

        void getAllowModifyDateSuccess(OrderIdForm orderIdForm);

        /**
         * Takes the same StockBackSingleDTO type that getShareMini accepts, so the caller's DTO
         * can be handed back together with the ShareMiniProgram result.
         */
        void getShareMiniSuccess(ShareMiniProgram shareMiniProgram, StockBackSingleDTO detailDTO);

        void allInSuccess();

        void cancelSuccess();

        void cancelFailWithTxt(String message);

        void cancelFailWithTxt2(String message);

        void handFinishSuccess();

        /**
         * The richest cancel failure: it carries a CancelData object and an int code beside the
         * message, unlike the two String-only variants above.
         */
        void cancelFailWithTxt3(CancelData data, String message, int code);

        void updateClearSuccess(int discountPercentAmount);

        void getDetailSuccess(StockBackSingleDTO detail);

        void getWxSuccess(GzhQrCodeDTO gzhQrCodeDTO);

    }


    interface IXsdDetailPresenter {

        void getImgList(ClothingIdForm clothingIdForm);

        void getToken();

        void getReturnBackOrder(OrderIdForm orderIdForm);


        void changeOrderAddress(UpdateOutAdressDTO updateOutAdressDTO);

        void addImage(AddOrderAccessoryDTO addOrderAccessoryDTO);

        void getAllowModifyDate(OrderIdForm orderIdForm);

        void getShareMini(OrderIdBean orderIdBean, StockBackSingleDTO dto);

        void allIn(OrderIdForm orderIdForm);

        void cancelOrder(CancelForm orderIdBean);

        void handFinish(OrderIdForm orderIdBean);

        void updateClearAccount(OrderClearFrom clearFrom);

        /**
         * The boolean argument is passed straight to the implementation; this interface gives no
         * meaning to either value.
         */
        void getDetail(OrderIdForm orderIdForm, boolean b);

        void getWxQrcode(GzhQrCodeForm gzhQrCodeForm);

    }

}
