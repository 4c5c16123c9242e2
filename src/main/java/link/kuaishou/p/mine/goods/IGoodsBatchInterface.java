/*
 * Contract for batch modification of goods. The presenter loads a page of GoodsItem from a
 * ClothingInfoPageForm and sends a ModifyClothingBatchForm through batchList. The view receives
 * the page or a fail signal, single item checks, and a batchSuccess with no data.
 */
package link.kuaishou.p.mine.goods;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.goods.ClothingInfoPageForm;
import link.kuaishou.m.mine.goods.GoodsItem;
import link.kuaishou.m.mine.goods.ModifyClothingBatchForm;
import link.libcore.view.IBaseView;

public interface IGoodsBatchInterface {
    interface IGoodsBatchView extends IBaseView {
        void getCheckSuccess(PageInfo<GoodsItem> clothingGetPageInfoDTOS);

        void getCheckFail();

        /**
         * Takes only the item, unlike IClothingSkuView.itemCheck, which also takes an int type.
         */
        void itemCheck(GoodsItem clothingGetPageInfoDTO);

        void batchSuccess();

        CompositeDisposable getMainSubscription();
    }

    interface IGoodsBatchPresenter {
        void getCheckList(ClothingInfoPageForm goodsRequestForm);

        void batchList(ModifyClothingBatchForm clothingInfoDTO);
    }
}
