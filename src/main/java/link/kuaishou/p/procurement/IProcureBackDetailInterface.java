/*
 * Declares the contract for a purchase return detail screen. The view also takes the
 * ICommInterface methods and receives the order detail, an image list, and the results of
 * cancelling or fully receiving the order. Every presenter action except the image list is keyed
 * by a PurchaseIdForm.
 */
package link.kuaishou.p.procurement;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.procurement.PurchaseIdForm;
import link.kuaishou.m.procurement.PurchaseInfoSingleDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.p.ICommInterface;
import link.libcore.view.IBaseView;

public interface IProcureBackDetailInterface {

    /**
     * Cancelling has two failure callbacks that both carry a text, cancelFailWithTxt and
     * cancelFailWithTxt2, so the view can show two different failure outcomes.
     */
    interface IProcureBackDetailView extends IBaseView,ICommInterface {
        /**
         * getmainSubscription
         */
        CompositeDisposable getMainSubscription();

        /**
         * 拿到图片列表
         */
        void getImgeListSuccess(List<ImageUrlDto> list);

        /**
         * 拿到详情数据
         */
        void getDetailSuccess(PurchaseInfoSingleDTO data);

        /**
         * 订单作废成功
         */
        void cancelSuccess();

        /**
         * 订单作废失败
         */
        void cancelFailWithTxt(String txt);

        /**
         * 订单作废失败
         */
        void cancelFailWithTxt2(String txt);

        /**
         * 订单接收完成
         */
        void allInSuccess();
    }

    /**
     * Has the same methods and parameter types as the presenter in IProcureOrderDetailInterface;
     * only the interface names differ.
     */
    interface IProcureBackDetailPresenter {
        /**
         * The boolean is passed through with the form and is named isLoadMore here.
         */
        void getDetail(PurchaseIdForm form, boolean isLoadMore);

        /**
         * 获取图片列表
         */
        void getImgList(ClothingIdForm form);

        /**
         * 订单作废
         */
        void cancelOrder(PurchaseIdForm form);

        /**
         * 订单接收完成
         */
        void allIn(PurchaseIdForm form);

    }
}
