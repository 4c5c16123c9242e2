/*
 * Sets the contract for a screen over StatisClothingBackDTO data. A StatisSaleForm drives both the
 * paged list and its sum, a GoodsSaleRequesetForm the export data, and a ClothingIdForm the image
 * list. A matching view callback answers each request.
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
import link.kuaishou.m.statis.StatisClothingBackDTO;
import link.kuaishou.m.statis.StatisClothingBackSumDTO;
import link.kuaishou.m.statis.StatisSaleForm;
import link.libcore.view.IBaseView;

public interface IThtjInterface {
    interface ISpxlView extends IBaseView {

        CompositeDisposable getMainSubscription();


        void getClothingListSuccess(PageInfo<StatisClothingBackDTO> data);

        void getClothingSumSuccess(StatisClothingBackSumDTO data);

        void getExcelDataSuccess(ExportClothingSaleDetailDTO data);


        void getMyShopsListSuccess(List<CurrentShopDTO> list);


        /**
         * This is the only failure callback in this view, and it carries the error message.
         */
        void getCustomeListFail(String msg);

        /**
         * getMenu and getImage have no presenter request in this file. They take one row's
         * StatisClothingBackDTO with its Android View, or an image URL.
         */
        void getMenu(StatisClothingBackDTO statisClothingBackDTO, View view);

        void getImage(String url);

        void getImgeListSuccess(List<ImageUrlDto> list);


    }

    interface ISpxlPresenter {
        void getClothingList(StatisSaleForm statisSaleForm);

        void getClothingListSum(StatisSaleForm statisSaleForm);

        void getExcelData(GoodsSaleRequesetForm requestForm);

        void getMyShopsList();

        void getImgList(ClothingIdForm clothingIdForm);
    }
}
