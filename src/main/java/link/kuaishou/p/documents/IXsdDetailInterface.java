/*
 * Contract for a sales order detail screen, parallel to IThdDetailInterface but with more actions.
 * Besides images, tokens, address change, attachments, sharing, bulk stock-in, cancel, finish and
 * settlement, it adds quick collection, order pinning, check info, print counts, customer sequence
 * detail, confirmation and whole-order stock-in. The view extends IBaseView and ICommInterface and
 * declares a callback per outcome. Some callbacks take an extra String of the same type as an
 * argument of the matching presenter call.
 */
package link.kuaishou.p.documents;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.mine.customer.CsrDetailForm;
import link.kuaishou.m.mine.customer.CsrSeqDetailDto;
import link.kuaishou.m.mine.customer.QuickCollectionDTO;
import link.kuaishou.m.saleorder.AddOrderAccessoryDTO;
import link.kuaishou.m.saleorder.AddStockInForm;
import link.kuaishou.m.saleorder.CancelData;
import link.kuaishou.m.saleorder.CancelForm;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.GetOrderCheckDTO;
import link.kuaishou.m.saleorder.GzhQrCodeDTO;
import link.kuaishou.m.saleorder.GzhQrCodeForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderClearFrom;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SetTopForm;
import link.kuaishou.m.saleorder.ShareMiniProgram;
import link.kuaishou.m.saleorder.UpdateOutAdressDTO;
import link.kuaishou.p.ICommInterface;
import link.libcore.view.IBaseView;

/**
 * 订单详情接口
 */
public interface IXsdDetailInterface {

    interface IXsdDetailView extends IBaseView, ICommInterface {

        void getImgeListSuccess(List<ImageUrlDto> imageUrls);

        CompositeDisposable getMainSubscription();

        void getTokenSuccess(OssBucketBean ossBucketBean);

        void getTokenFail();

        /**
         * Receives a SaleOrderDetailDTO, the same type that getDetailSuccess receives.
         */
        void getReturnBackOrderSuccess(SaleOrderDetailDTO detailDTO);

        void getDataNoPermission();

        void changeOrderAddressSuccess();

        void addImageSuccess();

        void addImageFail();

        void getAllowModifyDateSuccess(OrderIdForm orderIdForm);

        void getShareMiniSuccess(ShareMiniProgram shareMiniProgram, SaleOrderDetailDTO detailDTO);

        void allInSuccess();

        void cancelSuccess();

        /**
         * Takes the customer name first and the id second; both are Strings, so the compiler will
         * not catch swapped arguments.
         */
        void collectSuccess(String customName, String customId);

        void cancelFailWithTxt(String message);

        void cancelFailWithTxt2(String message);

        void handFinishSuccess();

        /**
         * The most detailed cancel failure, with CancelData and an int code next to the message.
         */
        void cancelFailWithTxt3(CancelData data, String message, int code);

        void updateClearSuccess(int discountPercentAmount);

        void getDetailSuccess(SaleOrderDetailDTO detail);

        /**
         * Receives a String next to the GetOrderCheckDTO, matching the qrCode String parameter of
         * getOrderCheckInfo.
         */
        void getOrderCheckInfoSuccess(GetOrderCheckDTO dto, String qrCode);

        /**
         * Receives the top state as an int rather than a boolean.
         */
        void setTopSuccess(int top);

        void updatePrintNumSuccess(boolean fourCurrentPrintNum);

        /**
         * Receives a String next to the CsrSeqDetailDto, as getDetailSeq takes a String beside its
         * CsrDetailForm.
         */
        void getDetailSeqSuccess(CsrSeqDetailDto csrSeqDetailDto, String s);

        void confirmOrderSuccess();

        void getWxSuccess(GzhQrCodeDTO gzhQrCodeDTO);

        void allOrderStockInSuccess();

    }


    interface IXsdDetailPresenter {

        void getImgList(ClothingIdForm clothingIdForm);

        void getToken();

        void getReturnBackOrder(OrderIdForm orderIdForm);

        void quickCollect(QuickCollectionDTO quickCollectionDTO);

        void changeOrderAddress(UpdateOutAdressDTO updateOutAdressDTO);

        void addImage(AddOrderAccessoryDTO addOrderAccessoryDTO);

        void getAllowModifyDate(OrderIdForm orderIdForm);

        void getShareMini(OrderIdBean orderIdBean, SaleOrderDetailDTO dto);

        void allIn(OrderIdForm orderIdForm);

        void cancelOrder(CancelForm orderIdBean);

        void handFinish(OrderIdForm orderIdBean);

        void updateClearAccount(OrderClearFrom clearFrom);

        void getDetail(OrderIdForm orderIdForm, boolean b);

        void setOrderTop(SetTopForm topForm);

        void getOrderCheckInfo(OrderIdForm form, String qrCode);

        /**
         * Takes a boolean flag in addition to the form; updatePrintNumByFinish below takes the
         * form alone.
         */
        void updatePrintNum(OrderIdForm form, boolean b);

        void updatePrintNumByFinish(OrderIdForm form);

        void getDetailSeq(CsrDetailForm csrDetailForm, String testContent);

        /**
         * No view callback in this interface is named after setComfireStatus, whereas confirmOrder
         * has confirmOrderSuccess.
         */
        void setComfireStatus(OrderIdForm orderIdForm);

        void confirmOrder(OrderIdForm orderIdForm);

        void getWxQrcode(GzhQrCodeForm gzhQrCodeForm);

        /**
         * Takes an AddStockInForm, whereas allIn takes an OrderIdForm.
         */
        void allOrderStockIn(AddStockInForm addStockInForm);

    }

}
