/*
 * Declares the contract for the IRktjView view and its presenter: per-SKU pages, per-clothing
 * pages and a sum, all driven by a StatisStockForm. Further calls load a clothing item's images
 * and the department shop list, and results come back through success and, for some, failure
 * callbacks.
 */
package link.kuaishou.p.statis;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.dept.DeptShopDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.StatisStockForm;
import link.kuaishou.m.statis.StatisStockSkuDTO;
import link.kuaishou.m.statis.StatisStockSumDTO;
import link.libcore.view.IBaseView;

/**
 * 功能描述：入库统计
 */

public interface ICktjInterface {
    interface IRktjView extends IBaseView {
        CompositeDisposable getMainSubscription();
        void getStatisStockInSkuSuccess(PageInfo<StatisStockSkuDTO> skuDTOS);
        /**
         * The clothing page uses StatisStockSkuDTO, the same row type as the SKU page.
         */
        void getStatisStockInClothingSuccess(PageInfo<StatisStockSkuDTO> clothingDTOS);
        void getStatisStockInSumSuccess(StatisStockSumDTO dto);
        void getStatisStockInSkuFail();
        void getStatisStockInClothingFail();
        void getImgeListSuccess(List<ImageUrlDto> images);
        void getImage(String url);
        /**
         * The department shop list has a failure callback with no message argument, while the
         * image list has no failure callback.
         */
        void getDeptShooListFail();
        void getDeptShopListSuccess(List<DeptShopDTO> dtos);
    }

    interface IRktjPresenter {
        void getStatisStockInSku(StatisStockForm statisStockForm);
        void getStatisStockInClothing(StatisStockForm statisStockForm);
        void getStatisStockInSum(StatisStockForm statisStockForm);
        void getImgList(ClothingIdForm clothingIdForm);
        void getDeptShopList();
    }


}
