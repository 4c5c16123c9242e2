/*
 * Contract for pre-sale reporting that follows IGoodsSaleInterface: the same sales page, SKU, shop
 * list and shop switching requests. SKU results come as ClothingPreOrderDetailDTO, and there are
 * no chart or export requests. getFail is the only failure callback declared.
 */
package link.kuaishou.p.mine.goods;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.goods.ClothingPreOrderDetailDTO;
import link.kuaishou.m.mine.goods.CsrCustomerSaleDetailDTO;
import link.kuaishou.m.mine.goods.GoodsSaleRequesetForm;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.libcore.view.IBaseView;

public interface IPreSaleInterface {

    interface IPreSalePresenter {
        void getSalesData(GoodsSaleRequesetForm form);

        void getSkuData(GoodsSaleRequesetForm form, boolean isAll);

        void getMyShopsList();

        void setCurrentShop(String id);
    }

    interface IPreSaleView extends IBaseView {
        CompositeDisposable getMainSubscription();

        void getSalesDataSuccess(PageInfo<CsrCustomerSaleDetailDTO> pageInfo);

        void getSkuDataSuccess(ClothingPreOrderDetailDTO dto);

        void getMyShopsListSuccess(List<CurrentShopDTO> customerList);

        void getFail();

        /**
         * The price arrives as a plain double, outside any DTO.
         */
        void showPrice(double price);

        void setShopSuccess();

    }
}
