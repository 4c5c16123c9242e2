/*
 * Contract for a paged goods-picking list. The view exposes its sort type, sort order, customer,
 * category, origin view and current selections through getters, and receives pages of
 * ClothingInfoPageDTO through separate first-page and load-more callbacks. getData with
 * getMoreData, and getImageData with getImageMoreData, form two parallel paging pairs over the
 * same ClothingInfoPageForm.
 */
package link.kuaishou.p.saleorder;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Map;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.goods.ClothingInfoPageForm;
import link.kuaishou.m.saleorder.CheckGoodsPage;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;

public interface ISelectGoodsInterface {
    interface ISelectGoodsView {
        String getSortType();

        String getSortBy();

        String getCusId();

        int getFromView();

        String getCateId();

        /**
         * Both selection maps are keyed by String; this one maps to SaleOrderClothingDTO objects
         * and getSelectGoods maps to Integer values.
         */
        Map<String, SaleOrderClothingDTO> getList();

        Map<String, Integer> getSelectGoods();

        CompositeDisposable getMainSubscription();

        void onSuccess(PageInfo<ClothingInfoPageDTO> data);

        void getCheckNumData(CheckGoodsPage data);

        void onFail(String msg);

        void onLoadMoreSuccess(PageInfo<ClothingInfoPageDTO> data);

        void onLoadMoreFail(String msg);

        void jumpToSelectTypeFragment(ClothingInfoPageDTO data);
    }

    interface ISelectGoodsPresenter {
        void getData(ClothingInfoPageForm data);

        void getMoreData(ClothingInfoPageForm data);

        void getImageData(ClothingInfoPageForm data);

        void getImageMoreData(ClothingInfoPageForm data);
    }
}
