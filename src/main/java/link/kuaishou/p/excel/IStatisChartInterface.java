/*
 * Defines the contract for a sales-statistics chart screen: five presenter calls, each taking a
 * StatisSaleForm, answered by view callbacks that carry either a PageInfo page of rows or a single
 * summary DTO.
 */
package link.kuaishou.p.excel;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.statis.StatisCategorySaleDTO;
import link.kuaishou.m.statis.StatisClothingBackDTO;
import link.kuaishou.m.statis.StatisClothingReplenishDTO;
import link.kuaishou.m.statis.StatisClothingSaleDTO;
import link.kuaishou.m.statis.StatisSaleForm;
import link.kuaishou.m.statis.StatisTrendSaleDTO;
import link.libcore.view.IBaseView;

public interface IStatisChartInterface {
    interface IStatisChartView extends IBaseView {
        CompositeDisposable getMainSubscription();

        void getClothingListSuccess(PageInfo<StatisClothingSaleDTO> clothingSaleList);

        /**
         * Only the clothing list has a failure callback in this contract; the other four requests
         * have no way here to tell the view that they failed.
         */
        void getClothingListFail();

        void getTrendSuccess(StatisTrendSaleDTO trendList);

        void getCatetorySuccess(StatisCategorySaleDTO categoryList);
        void getStatisBdxlSuccess(PageInfo<StatisClothingReplenishDTO> trendList);

        void getStatisThSuccess(PageInfo<StatisClothingBackDTO> categoryList);


    }

    interface IStatisChartPresenter {
        void getStatisClothingList(StatisSaleForm saleForm);
        void getStatisTrend(StatisSaleForm saleForm);
        void getStatisCatetory(StatisSaleForm saleForm);
        void getStatisBdxl(StatisSaleForm saleForm);
        void getStatisTh(StatisSaleForm saleForm);


    }
}
