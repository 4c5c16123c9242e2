/*
 * Contract for Kdb batch operations on goods: fetching a page of goods to check and saving a
 * batch. KdbBatchPresenter implements the presenter side and calls getCheckFail both when the
 * server rejects a page request and when the request itself fails.
 */
package link.kuaishou.p.mine.goods;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.goods.ClothingInfoPageForm;
import link.kuaishou.m.mine.goods.GoodsItem;
import link.kuaishou.m.mine.goods.SaveClothingHccOnlineBatchDTO;
import link.libcore.view.IBaseView;

public interface IKdbBatchInterface {

    interface IKdbBatchPresenter {
        void getCheckList(ClothingInfoPageForm dto);

        void batchList(SaveClothingHccOnlineBatchDTO dto);
    }

    interface IKdbBatchView extends IBaseView {
        void getCheckSuccess(PageInfo<GoodsItem> result);

        void getCheckFail();

        void batchSuccess();

        void itemCheck(GoodsItem item);

        CompositeDisposable getMainSubscription();

    }
}
