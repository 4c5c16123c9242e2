/*
 * Contract for a paged list of clothing items. The presenter loads a page from a
 * ClothingInfoPageForm. The view receives either a PageInfo of GoodsItem or a fail signal, plus
 * callbacks for a single item and for the whole list.
 */
package link.kuaishou.p.mine.goods;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.goods.ClothingInfoPageForm;
import link.kuaishou.m.mine.goods.GoodsItem;
import link.libcore.view.IBaseView;

public interface IClothingSkuInterface {
    interface IClothingSkuView extends IBaseView {
        void getClothingListSuccess(PageInfo<GoodsItem> clothingGetPageInfoDTOS);

        void getClothingListFail();

        /**
         * Takes an int type alongside the item, unlike the itemCheck in the batch interfaces,
         * which passes the item alone.
         */
        void itemCheck(GoodsItem clothingGetPageInfoDTO, int type);

        void updateAll();

        CompositeDisposable getMainSubscription();
    }

    interface IClothingSkuPresenter {
        void getClothingList(ClothingInfoPageForm goodsRequestForm);
    }
}
