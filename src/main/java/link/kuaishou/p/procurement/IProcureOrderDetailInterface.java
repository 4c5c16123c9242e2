/*
 * Declares the contract for a purchase order detail screen, with the same view callbacks and
 * presenter actions as IProcureBackDetailInterface. The view gets the ICommInterface methods too,
 * and each action except the image list takes a PurchaseIdForm.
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

public interface IProcureOrderDetailInterface {

    /**
     * cancelOrder has one success callback and two text-carrying failure callbacks. allIn reports
     * only through allInSuccess.
     */
    interface IProcureOrderDetailView extends IBaseView, ICommInterface {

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
     * getImgList is the only action keyed by a ClothingIdForm, and its list arrives through
     * getImgeListSuccess.
     */
    interface IProcureOrderDetailPresenter {
        /**
         * The boolean parameter is spelled isLoadmore here and passed through unchanged with the
         * form.
         */
        void getDetail(PurchaseIdForm form, boolean isLoadmore);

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
