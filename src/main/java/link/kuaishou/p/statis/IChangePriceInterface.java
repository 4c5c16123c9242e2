/*
 * Declares the view and presenter contract for a change-price bill screen: paged bills and their
 * sum requested with an OweReturnPageForm, plus shop payment data and the shop member list.
 */
package link.kuaishou.p.statis;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.statis.ChangPriceBillPageDTO;
import link.kuaishou.m.statis.ChangPriceBillSumDTO;
import link.kuaishou.m.statis.OweReturnPageForm;
import link.kuaishou.m.statis.StatisShopMemberAllDTO;

/**
 * 功能描述：改价账单
 */

public interface IChangePriceInterface {
    /**
     * Unlike the other view interfaces here, this one does not extend IBaseView, so it declares
     * getMainSubscription itself.
     */
    interface IChangePriceView   {
        CompositeDisposable getMainSubscription();
       void getOweDataFail();
        void getOweDataSuccess(PageInfo<ChangPriceBillPageDTO> changPriceBillPageDTO);
        /**
         * None of the presenter methods takes a type argument, so the int the view returns here is
         * available to the presenter side on request.
         */
        int getType();
        void getOweSumSuccess(ChangPriceBillSumDTO changPriceBillSumDTO);
        void getShopPaySuccess(List<SaleOrderShopPayDTO> data);
        void goDetail(int type,String itemId);
        void getStatisShopMemberAllSuccess(List<StatisShopMemberAllDTO> dtos);
    }
    interface IIChangePricePresenter{
        void getOweData(OweReturnPageForm oweReturnPageForm);
        void getPayData();
        void getOweSum(OweReturnPageForm oweReturnPageForm);
        void getStatisShopMemberAll();


    }
}
