/*
 * Contract for batch shop online operations on goods, shaped like IKdbBatchInterface but with a
 * second batch request. batchList and batchOfflineList both take a SaveClothingShopOnlineBatchDTO
 * and share the one batchSuccess callback.
 */
package link.kuaishou.p.mine.goods;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.goods.ClothingInfoPageForm;
import link.kuaishou.m.mine.goods.GoodsItem;
import link.kuaishou.m.mine.goods.SaveClothingShopOnlineBatchDTO;
import link.libcore.view.IBaseView;

public interface IShopBatchInterface {

    interface IShopBatchPresenter {
        void getCheckList(ClothingInfoPageForm dto);

        void batchList(SaveClothingShopOnlineBatchDTO dto);

        void batchOfflineList(SaveClothingShopOnlineBatchDTO dto);
    }

    interface IShopBatchView extends IBaseView {
        void getCheckSuccess(PageInfo<GoodsItem> result);

        void getCheckFail();

        void batchSuccess();

        void itemCheck(GoodsItem item);

        CompositeDisposable getMainSubscription();

    }
}
