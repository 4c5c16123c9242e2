/*
 * View–presenter contract for a clothing statistics screen driven by a StatisStockForm: the
 * presenter fetches a paged list, its totals and one clothing item's images, each answered by the
 * view callback of the same stem. The view also exposes a CompositeDisposable, the RxJava
 * container for disposables tied to it.
 */
package link.kuaishou.p.statis;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.StatisDifClothingDTO;
import link.kuaishou.m.statis.StatisDifClothingSumDTO;
import link.kuaishou.m.statis.StatisStockForm;
import link.libcore.view.IBaseView;

public interface IQhtjInterface {
    interface IQhtjView extends IBaseView{
        CompositeDisposable getMainSubscription();
        void getImgeListSuccess(List<ImageUrlDto> lists);
        /**
         * Takes a single url, unlike getImgeListSuccess, which receives the whole image list.
         */
        void getImage(String url);
        void getStatisdifClothingFail(String msg);
        void getStatisdifClothingSuccess(PageInfo<StatisDifClothingDTO> data);
        void getStatsisifClothingSumSuccess(StatisDifClothingSumDTO s);
    }
    interface IQhtjPresenter{
        void getImgList(ClothingIdForm clothingIdForm);
        void getStatisdifClothing(StatisStockForm statisStockForm);
        void getStatsisifClothingSum(StatisStockForm statisStockForm);
    }

}
