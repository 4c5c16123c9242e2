/*
 * Contract for goods sales reporting. The presenter builds its requests for a page of sales
 * records, SKU detail, chart data and export data from a GoodsSaleRequesetForm, and it also lists
 * and switches the user's shops. Each request has its own success callback on the view, and
 * getFail is the only failure callback declared.
 */
package link.kuaishou.p.mine.goods;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.goods.ClothingSaleDetailDTO;
import link.kuaishou.m.mine.goods.CsrCustomerSaleDetailDTO;
import link.kuaishou.m.mine.goods.ExportClothingSaleDetailDTO;
import link.kuaishou.m.mine.goods.GoodsSaleDTO;
import link.kuaishou.m.mine.goods.GoodsSaleRequesetForm;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.libcore.view.IBaseView;

public interface IGoodsSaleInterface {

    interface IGoodsSalePresenter {
        void getSalesData(GoodsSaleRequesetForm form);

        void getSkuData(GoodsSaleRequesetForm form, boolean isAll);

        void getSalesChartData(GoodsSaleRequesetForm form);

        void getExcelData(GoodsSaleRequesetForm form);

        void getMyShopsList();

        void setCurrentShop(String id);

    }

    interface IGoodsSaleView extends IBaseView {
        CompositeDisposable getMainSubscription();

        void getSalesDataSuccess(PageInfo<CsrCustomerSaleDetailDTO> pageInfo);

        void getSkuDataSuccess(ClothingSaleDetailDTO dto);

        void getSalesChartDataSuccess(List<GoodsSaleDTO> customerList);

        void getExcelDataSuccess(ExportClothingSaleDetailDTO dto);

        void getMyShopsListSuccess(List<CurrentShopDTO> customerList);

        void getFail();

        /**
         * The price arrives as a plain double, outside any of the success DTOs.
         */
        void showPrice(double price);

        void setShopSuccess();
    }
}
