/*
 * Pairs a presenter contract, which requests a page of goods to check and submits a batch
 * modification form, with a view contract that receives the page, a failure signal and batch
 * completion.
 */
package link.kuaishou.p.mine.goods;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.goods.ClothingInfoPageForm;
import link.kuaishou.m.mine.goods.GoodsItem;
import link.kuaishou.m.mine.goods.ModifyClothingBatchForm;
import link.libcore.view.IBaseView;

public interface IGoodsCreateCodeInterface {

    interface IGoodsCreateCodePresenter {
        void getCheckList(ClothingInfoPageForm dto);

        void batchList(ModifyClothingBatchForm dto);
    }

    interface IGoodsCreateCodeView extends IBaseView {
        void getCheckSuccess(PageInfo<GoodsItem> result);

        void getCheckFail();

        void batchSuccess();

        void itemCheck(GoodsItem item);

        /**
         * Container for the view's RxJava subscriptions, which can be disposed of as one group.
         */
        CompositeDisposable getMainSubscription();

    }
}
