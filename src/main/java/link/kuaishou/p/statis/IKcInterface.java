/*
 * Declares the contract for a stock view and its presenter: a StatisStockForm requests paged
 * clothing stock rows and their sum. Other calls load a clothing item's images, the department
 * shop list and a factory check result.
 */
package link.kuaishou.p.statis;

import android.view.View;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.dept.DeptShopDTO;
import link.kuaishou.m.mine.goods.CheckFactoryDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.StatisStockClothingDTO;
import link.kuaishou.m.statis.StatisStockForm;
import link.kuaishou.m.statis.StatisStockSumDTO;
import link.libcore.view.IBaseView;

/**
 * 功能描述：库存界面
 */

public interface IKcInterface {
    interface IKcView extends IBaseView {
        CompositeDisposable getMainSubscription();
        void getStatisStockClothingSuccess(PageInfo<StatisStockClothingDTO> dtos);
        void getStatisStockSumSuccess(StatisStockSumDTO dto);
        /**
         * The clothing failure passes a message string, while getDeptShooListFail takes none.
         */
        void getStatisStockClothingFail(String msg);
        void getDeptShopListSuccess(  List<DeptShopDTO> dept );
        void getImgeListSuccess(List<ImageUrlDto> images);
        void getImage(String url);
        void getDeptShooListFail();
        void getMenu( StatisStockClothingDTO data,View view );
        void checkFactorySuccess(CheckFactoryDTO dto);
    }

    interface IKcPresenter {
        void getStatisStockClothing( StatisStockForm statisStockForm);

        void getStatisStockSum( StatisStockForm statisStockForm );

        void getImgList(ClothingIdForm clothingIdForm);

        void getDeptShopList();

        /**
         * Takes no arguments; its result arrives as a CheckFactoryDTO through checkFactorySuccess.
         */
        void checkFactory();

    }


}
