/*
 * Contract for a paged goods picker. The presenter has list and image variants of a first-page
 * load and a load-more; the view answers through onSuccess or onLoadMoreSuccess and their fail
 * methods, and exposes getters for customer, category, sort key and direction plus the current and
 * selected goods maps.
 */
package link.kuaishou.p.saleorder;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Map;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.goods.ClothingInfoPageForm;
import link.kuaishou.m.saleorder.CheckGoodsPage;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;

/**
 * 选择商品
 */
public interface IQuoSelectGoodsInterface {
    /**
     * Unlike most views in this package, this one does not extend IBaseView.
     */
    interface ISelectGoodsView {
        CompositeDisposable getMainSubscription();

        void onSuccess(PageInfo<ClothingInfoPageDTO> data);

        void onLoadMoreSuccess(PageInfo<ClothingInfoPageDTO> data);

        void onLoadMoreFail(String msg);

        void setPlPrice(ClothingInfoPageDTO item, boolean showFb);

        String getCusId();

        String getCateId();

        String getSortBy();

        String getSortType();

        Map<String, ClothingInfoPageDTO> getList();

        Map<String, String> getSelectGoods();

        void onFail(String msg);

        void jumpToSelectTypeFragment(ClothingInfoPageDTO data);
        int getFromView();

        void getCheckNumData(CheckGoodsPage CheckGoodsPage);

    }

    interface ISelectGoodsPresenter {
        void getData(ClothingInfoPageForm form);

        void getMoreData(ClothingInfoPageForm form);

        void getImageData(ClothingInfoPageForm form);

        void getImageMoreData(ClothingInfoPageForm form);
    }
}
