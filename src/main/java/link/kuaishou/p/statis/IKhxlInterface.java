/*
 * Declares the contract for a customer sales view: a StatisSaleForm drives both the paged customer
 * list and its sum, and the presenter can also load the user's shops and switch the current shop
 * by id.
 */
package link.kuaishou.p.statis;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.statis.StatisCsrCustomerSaleDTO;
import link.kuaishou.m.statis.StatisCsrCustomerSaleSumDTO;
import link.kuaishou.m.statis.StatisSaleForm;
import link.libcore.view.IBaseView;

/**
 * 功能描述：客户销量
 */

public interface IKhxlInterface {
    interface IKhxlView extends IBaseView {
        CompositeDisposable getMainSubscription();
        void getMyShopsListSuccess( List<CurrentShopDTO> dto );

        void getCustomerListSuccess(PageInfo<StatisCsrCustomerSaleDTO> statisCsrCustomerSaleDTO);
        void getCustomerSumSuccess( StatisCsrCustomerSaleSumDTO statisCsrCustomerSaleSumDTO);
        /**
         * The list failure passes a string; no failure callback is declared for the sum, the shop
         * list or the shop switch.
         */
        void getCustomeListFail( String etResult );
        /**
         * Carries no data and answers setCurrentShop.
         */
        void setShopSuccess();
    }

    interface IKhxlPresenter {
        void getMyShopsList();
        void getStatisCustomerList( StatisSaleForm statisSaleForm );

        void getStatisCustomerSum( StatisSaleForm statisSaleForm);

        void setCurrentShop(String shopId);

    }


}
