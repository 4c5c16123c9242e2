/*
 * Declares the contract that FlxlPresenter implements: the presenter requests category sales for a
 * StatisSaleForm, the shop list, the shop member list and the category list, and answers through
 * these IXszsView callbacks on the main thread.
 */
package link.kuaishou.p.statis;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.statis.CatetoryItemDTO;
import link.kuaishou.m.statis.StatisCategorySaleDTO;
import link.kuaishou.m.statis.StatisSaleForm;
import link.kuaishou.m.statis.StatisShopMemberAllDTO;
import link.libcore.view.IBaseView;

/**
 * 功能描述：分类销量
 */

public interface IFlxlInterface {
    interface IXszsView extends IBaseView {
        CompositeDisposable getMainSubscription();

        void getCatetoryListSuccess(List<CatetoryItemDTO> dtos);

        void getTrendSuccess(StatisCategorySaleDTO dto);

        void getTrendFail();
        void getMyShopsListSuccess( List<CurrentShopDTO> dto);
        void getStatisShopMemberAllSuccess( List<StatisShopMemberAllDTO> dto);
        /**
         * Only the member list failure carries a message, and FlxlPresenter passes the server
         * message here instead of showing a toast.
         */
        void getStatisShopMemberAllFail( String msg);

    }

    interface IXszsPresenter {

        void getStatisTrend(StatisSaleForm statisSaleForm);
        void getMyShopsList();
        void getStatisShopMemberAll();
        void getCatetoryList();
    }


}
