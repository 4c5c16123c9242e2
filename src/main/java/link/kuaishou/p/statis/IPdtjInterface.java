/*
 * Declares the contract for a stock-check statistics view and its presenter: a StatisStockForm
 * requests per-SKU pages, per-clothing pages and a sum. Two more calls load a clothing item's
 * images and the department shop list.
 */
package link.kuaishou.p.statis;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.dept.DeptShopDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.StatisCheckStockSkuDTO;
import link.kuaishou.m.statis.StatisStockForm;
import link.kuaishou.m.statis.StatisStockSumDTO;
import link.libcore.view.IBaseView;

/**
 * 功能描述：盘点统计
 */

public interface IPdtjInterface {
    interface IPdtjView extends IBaseView {
        CompositeDisposable getMainSubscription();
        /**
         * Both page callbacks take rows of StatisCheckStockSkuDTO.
         */
        void getStatisStockInSkuSuccess(PageInfo<StatisCheckStockSkuDTO> statisStockSkuDTOS);
        void getStatisStockInClothingSuccess(PageInfo<StatisCheckStockSkuDTO> clothingDTOS);
        void getStatisStockInSumSuccess(StatisStockSumDTO dto);
        /**
         * The SKU and clothing failures are separate callbacks with no arguments, so the view can
         * tell which of the two page requests failed.
         */
        void getStatisStockInSkuFail();
        void getStatisStockInClothingFail();
        void getImgeListSuccess(List<ImageUrlDto> images);
        void getImage(String url);
        void getDeptShooListFail();
        /**
         * The department shop list reports failure through getDeptShooListFail, which carries no
         * message.
         */
        void getDeptShopListSuccess(List<DeptShopDTO> dtos);
    }

    interface IPdtjPresenter {
        void getStatisStockInSku(StatisStockForm statisStockForm);
        void getStatisStockInClothing(StatisStockForm statisStockForm);
        void getStatisStockInSum(StatisStockForm statisStockForm);
        void getImgList(ClothingIdForm clothingIdForm);
        void getDeptShopList();
    }


}
