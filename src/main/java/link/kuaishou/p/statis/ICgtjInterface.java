/*
 * Declares the contract between a procurement statistics view and its presenter: paged clothing
 * rows, a summary and a clothing item's image list, each requested with a form and answered
 * through a view callback.
 */
package link.kuaishou.p.statis;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.StatisStockClothingDTO;
import link.kuaishou.m.statis.StatisStockForm;
import link.kuaishou.m.statis.StatisStockSumDTO;
import link.libcore.view.IBaseView;

/**
 * 功能描述：采购统计
 */

public interface ICgtjInterface {
    interface ICgtjView extends IBaseView {
        CompositeDisposable getMainSubscription();
        void getStatisProcureClothingSuccess(PageInfo<StatisStockClothingDTO> dtos);
        void getStatisProcureSumSuccess(StatisStockSumDTO dto);
        void getStatisProcureClothingFail();
        void getImgeListSuccess(List<ImageUrlDto> images);
        void getImage(String url);
    }

    interface ICgtjPresenter {
        /**
         * The paged list and the sum both take a StatisStockForm, so the same filter can produce a
         * page and its totals.
         */
        void getStatisProcureClothing(StatisStockForm statisStockForm);
        void getStatisProcureSum(StatisStockForm statisStockForm);
        void getImgList(ClothingIdForm clothingIdForm);
    }


}
