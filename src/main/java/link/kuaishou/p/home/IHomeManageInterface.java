/*
 * Declares the home dashboard contract. The presenter requests paged orders, either by page number
 * and size or by query form, plus sales and order-count figures, the current shop, the shop list,
 * a current-shop switch and a banner. The view receives each result through its own callback.
 * Failures arrive as messages, except for the banner, whose failure callback takes no arguments.
 * Unlike several sibling views, this one does not extend IBaseView.
 */
package link.kuaishou.p.home;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.home.GetOrderNumForm;
import link.kuaishou.m.home.HomeInfoDTO;
import link.kuaishou.m.home.HomeNumData;
import link.kuaishou.m.home.HomeSaleData;
import link.kuaishou.m.home.HomeStatisticsShareDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.saleorder.SaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;

public interface IHomeManageInterface {
    interface IHomeManageView {
        CompositeDisposable getMainSubscription();

        void onSuccess(HomeInfoDTO data);

        void onFail(String msg);

        void getDataSuccess(PageInfo<SaleOrderPageDTO> page);

        void failToWh(String msg);

        void getSaleDataSuccess(HomeSaleData data);

        void getHomeNumSuccess(HomeNumData data);

        void getCurrentSuccess(CurrentShopDTO data);

        void getMyShopsListSuccess(List<CurrentShopDTO> data);

        void setShopSuccess();

        void shareFile(String path);

        void getHomeBannerFail();

        void getHomeBannerSuccess(HomeStatisticsShareDTO data);


    }

    interface IHomeManagePresenter {

        void getData(int pageNum, int pageSize);

        void getSaleData();

        void getHomeNum(GetOrderNumForm form);

        void getCurrentData();

        void getMyShopsList();

        /**
         * Takes only a shop id, and setShopSuccess on the view carries no data back.
         */
        void setCurrentShop(String id);

        void getHomeBanner();

        void getsaleorderpage(SaleOrderQueryForm dto);
    }
}
