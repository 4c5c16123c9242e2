/*
 * View–presenter contract for a clothing sales statistics screen: from a StatisSaleForm the
 * presenter fetches a paged list and its totals, and it also loads the user's shops, a clothing
 * item's images, and export data from a GoodsSaleRequesetForm. Each request answers through a view
 * success callback; getCustomeListFail is the only failure callback declared.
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
import link.kuaishou.m.statis.StatisClothingSaleDTO;
import link.kuaishou.m.statis.StatisClothingSaleSumDTO;
import link.kuaishou.m.statis.StatisSaleForm;
import link.libcore.view.IBaseView;

public interface ISpxlInterface {
    interface ISpxlView extends IBaseView{
        CompositeDisposable getMainSubscription();
       void getMyShopsListSuccess(List<CurrentShopDTO> lists);
        void getCustomeListFail(String msg);
        void getClothingListSuccess(PageInfo<StatisClothingSaleDTO> data);
        void getClothingSumSuccess(StatisClothingSaleSumDTO s);
        void getImgeListSuccess(List<ImageUrlDto> lists);
        void getImage(String url);
        /**
         * Takes one row's StatisClothingSaleDTO with an Android View; no presenter method here
         * passes a View, so the view's own code calls it.
         */
        void getMenu(StatisClothingSaleDTO statisClothingSaleDTO, View v);
        void getExcelDataSuccess(ExportClothingSaleDetailDTO s);
    }
    interface ISpxlPresenter{
        void getMyShopsList();
        void getClothingList(StatisSaleForm statisSaleForm);
        void getClothingListSum(StatisSaleForm statisSaleForm);
        void getImgList(ClothingIdForm clothingIdForm);
        void getExcelData(GoodsSaleRequesetForm goodsSaleRequesetForm);
    }
}
