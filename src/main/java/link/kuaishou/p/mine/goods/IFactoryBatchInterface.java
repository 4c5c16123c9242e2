/*
 * Contract for batch actions over a checked list of goods. The presenter loads a page of GoodsItem
 * from a ClothingInfoPageForm. It sends a SaveClothingShopOnlineBatchDTO through either batchList
 * or batchOfflineList. The view has a single batchSuccess callback.
 */
package link.kuaishou.p.mine.goods;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.goods.ClothingInfoPageForm;
import link.kuaishou.m.mine.goods.GoodsItem;
import link.kuaishou.m.mine.goods.SaveClothingShopOnlineBatchDTO;
import link.libcore.view.IBaseView;

public interface IFactoryBatchInterface {

    interface IShopBatchView extends IBaseView {
        void getCheckSuccess(PageInfo<GoodsItem> clothingGetPageInfoDTOS);

        void getCheckFail();

        void itemCheck(GoodsItem clothingGetPageInfoDTO);

        void batchSuccess();

        CompositeDisposable getMainSubscription();
    }

    interface IShopBatchPresenter {
        void getCheckList(ClothingInfoPageForm goodsRequestForm);

        /**
         * batchList and batchOfflineList take the same DTO type and both report through the one
         * batchSuccess callback, which carries no data.
         */
        void batchList(SaveClothingShopOnlineBatchDTO clothingInfoDTO);

        void batchOfflineList(SaveClothingShopOnlineBatchDTO clothingInfoDTO);
    }
}
