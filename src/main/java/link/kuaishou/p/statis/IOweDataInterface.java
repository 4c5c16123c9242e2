/*
 * Declares the contract for an owed-order view and its presenter, shaped like
 * IChangePriceInterface: an OweReturnPageForm drives a paged list and its sum, with shop payment
 * data and the shop member list as extra calls.
 */
package link.kuaishou.p.statis;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.statis.OweReturnPageDTO;
import link.kuaishou.m.statis.OweReturnPageForm;
import link.kuaishou.m.statis.OweReturnSumDTO;
import link.kuaishou.m.statis.StatisShopMemberAllDTO;
import link.libcore.view.IBaseView;

/**
 * 功能描述：订单欠款
 */

public interface IOweDataInterface {
    /**
     * This view extends IBaseView, which IChangePriceView does not.
     */
    interface IOweDataView extends IBaseView {
        CompositeDisposable getMainSubscription();
       void getOweDataFail();
        void getOweDataSuccess(PageInfo<OweReturnPageDTO> oweReturnPageDTO);
        /**
         * None of the presenter methods takes a type argument, so the presenter side can read this
         * int from the view instead.
         */
        int getType();
        void getOweSumSuccess(OweReturnSumDTO oweReturnSumDTO);
        void getShopPaySuccess(List<SaleOrderShopPayDTO> data);
        void getStatisShopMemberAllSuccess(List<StatisShopMemberAllDTO> dtos);
    }
    interface IOweDataPresenter{
        void getOweData(OweReturnPageForm oweReturnPageForm);
        void getPayData();
        void getOweSum(OweReturnPageForm oweReturnPageForm);
        void getStatisShopMemberAll();


    }
}
