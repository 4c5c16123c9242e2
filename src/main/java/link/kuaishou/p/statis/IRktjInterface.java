/*
 * View–presenter contract for a statistics screen built on StatisStockForm: the presenter loads
 * department shops, one clothing item's images, per-SKU and per-clothing paged lists, and their
 * totals. The shop list and both paged lists have success and fail callbacks, while images and
 * totals declare only a success callback.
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

public interface IRktjInterface {
    interface IRktjView extends  IBaseView{
        CompositeDisposable getMainSubscription();
        void getDeptShopListSuccess(List<DeptShopDTO>  deptShopDTOS);
        void getDeptShooListFail();
        void getImgeListSuccess(List<ImageUrlDto> lists);
        void getImage(String url);
        /**
         * The SKU and clothing queries both return pages of StatisStockSkuDTO, so one row type
         * serves both lists.
         */
        void getStatisStockInSkuSuccess(PageInfo<StatisStockSkuDTO> data);
        void getStatisStockInSkuFail();
        void getStatisStockInClothingSuccess(PageInfo<StatisStockSkuDTO> data);
        void getStatisStockInClothingFail();
        void getStatisStockInSumSuccess(StatisStockSumDTO s);

    }
    interface IRktjPresenter{
        void getDeptShopList();
        void getImgList(ClothingIdForm clothingIdForm);
        void getStatisStockInSku(StatisStockForm statisStockForm);
        void getStatisStockInClothing(StatisStockForm statisStockForm);
        void getStatisStockInSum(StatisStockForm statisStockForm);
    }

}
