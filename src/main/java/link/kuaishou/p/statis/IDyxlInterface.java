/*
 * Declares the contract for a document sales view: a StatisSaleForm requests a page of shop sale
 * details and, through a separate call, their sum.
 */
package link.kuaishou.p.statis;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.statis.StatisSaleForm;
import link.kuaishou.m.statis.StatisShopSaleDetailDTO;
import link.kuaishou.m.statis.StatisShopSaleSumDTO;
import link.libcore.view.IBaseView;

/**
 * 功能描述：单据销量
 */

public interface IDyxlInterface {
    interface IDyxlView extends IBaseView {
        CompositeDisposable getMainSubscription();
        void getShopSumSuccess(StatisShopSaleSumDTO statisShopSaleSumDTO);
        void getShopSuccess(PageInfo<StatisShopSaleDetailDTO> dto);
        /**
         * Takes a double sum and a title string and is declared on the view, so how that value is
         * shown is left to the implementer.
         */
        void getDialog(double sum,String titleName);
        void getShopFail();
    }

    interface IDyxlPresenter {
        void getStatisShop(StatisSaleForm showData);
        void getStatisShopSum(StatisSaleForm showData);
    }


}
