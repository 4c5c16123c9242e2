/*
 * Sets the contract for a sales trend screen. A StatisSaleForm requests the trend, and two
 * argument-free requests load the user's shops and the shop member totals. Each answer arrives
 * through a matching view callback.
 */
package link.kuaishou.p.statis;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.statis.StatisSaleForm;
import link.kuaishou.m.statis.StatisShopMemberAllDTO;
import link.kuaishou.m.statis.StatisTrendSaleDTO;
import link.libcore.view.IBaseView;

public interface IXszsInterface {
    interface IXszsView extends IBaseView {

        CompositeDisposable getMainSubscription();

        void getTrendSuccess(StatisTrendSaleDTO data);


        void getMyShopsListSuccess(List<CurrentShopDTO> list);

        void getStatisShopMemberAllSuccess(List<StatisShopMemberAllDTO> list);

        void getStatisShopMemberAllFail(String s);

        /**
         * Takes no message, unlike getStatisShopMemberAllFail, which passes one.
         */
        void getTrendFail();
    }

    interface IXszsPresenter {
        void getStatisTrend(StatisSaleForm statisSaleForm);


        void getMyShopsList();

        void getStatisShopMemberAll();

    }
}
