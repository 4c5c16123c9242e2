/*
 * Declares the view and presenter contract for paged clothing replenishment statistics, their
 * totals, the user's shop list, a clothing item's images and export data. The view supplies a
 * CompositeDisposable so request subscriptions can be held and disposed together, and it receives
 * each result through its own callback.
 */
package link.kuaishou.p.statis;

import android.view.View;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.goods.ExportClothingSaleDetailDTO;
import link.kuaishou.m.mine.goods.GoodsSaleRequesetForm;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.StatisClothingReplenishDTO;
import link.kuaishou.m.statis.StatisClothingReplenishSumDTO;
import link.kuaishou.m.statis.StatisSaleForm;
import link.libcore.view.IBaseView;

/**
 * 功能描述：补单销量
 */

public interface IBdxlInterface {
    interface ISpxlView extends IBaseView {
        CompositeDisposable getMainSubscription();
        void getClothingListSuccess(PageInfo<StatisClothingReplenishDTO> dtos);
        void getMyShopsListSuccess(List<CurrentShopDTO> shopses);
        void getClothingSumSuccess( StatisClothingReplenishSumDTO dto );
        void getCustomeListFail( String etResult );
        void getMenu( StatisClothingReplenishDTO data,View view );
        void getImgeListSuccess(List<ImageUrlDto> images);
        void getExcelDataSuccess(ExportClothingSaleDetailDTO dto);
        void getImage(String url);
    }

    interface ISpxlPresenter {
        /**
         * The list and the sum both take a StatisSaleForm, so one filter form can drive a page and
         * its totals.
         */
        void getClothingList( StatisSaleForm statisSaleForm );
        void getMyShopsList();
        void getClothingListSum( StatisSaleForm statisSaleForm );
        void getImgList(ClothingIdForm clothingIdForm);
        void getExcelData(GoodsSaleRequesetForm goodsSaleRequesetForm );
    }


}
