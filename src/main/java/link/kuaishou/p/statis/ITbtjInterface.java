/*
 * Sets the contract for an allocation statistics screen. The presenter takes a StatisStockForm for
 * the clothing page, the sum and the department breakdown, and a ClothingIdForm for the image
 * list. The view gets each result through its own callback.
 */
package link.kuaishou.p.statis;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.StatisAllotClothingPageDTO;
import link.kuaishou.m.statis.StatisAllotDeptDTO;
import link.kuaishou.m.statis.StatisAllotSumDTO;
import link.kuaishou.m.statis.StatisStockForm;
import link.libcore.view.IBaseView;

public interface ITbtjInterface {
    interface ITbtjView extends IBaseView {

        CompositeDisposable getMainSubscription();


        /**
         * Takes an image URL; no presenter request in this file corresponds to it.
         */
        void getImage(String url);

        void getImgeListSuccess(List<ImageUrlDto> list);


        /**
         * These failure callbacks carry no message, unlike their counterparts in IStatisInterface.
         */
        void getStatisTbClothingFail();

        void getStatisTbSumSuccess(StatisAllotSumDTO statisAllotSumDTO);

        void getStatisTbDeptFail();

        void getStatisTbClothingSuccess(PageInfo<StatisAllotClothingPageDTO> data);

        void getStatisTbDeptSuccess(StatisAllotDeptDTO statisAllotDeptDTO);
    }

    interface IITbtjPresenter {
        void getImgList(ClothingIdForm clothingIdForm);

        void getStatisTbClothing(StatisStockForm statisStockForm);

        void getStatisTbSum(StatisStockForm statisStockForm);

        void getStatisTbDept(StatisStockForm statisStockForm);
    }
}
