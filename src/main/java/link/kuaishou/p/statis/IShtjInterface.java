/*
 * Declares the same contract as IPhtjInterface, member for member: shop list, current shop, and
 * StatisSaleForm-driven list and totals.
 */
package link.kuaishou.p.statis;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.statis.StatisDisClothingDTO;
import link.kuaishou.m.statis.StatisDisClothingSumDTO;
import link.kuaishou.m.statis.StatisSaleForm;
import link.libcore.view.IBaseView;

public interface IShtjInterface {
    /**
     * These nested names repeat those in IPhtjInterface but are separate types, so an
     * implementation must name IShtjInterface.IPhtjView or IShtjInterface.IPhtjPresenter to fit
     * here.
     */
    interface IPhtjView extends IBaseView{
        CompositeDisposable getMainSubscription();
        void getMyShopsListSuccess(List<CurrentShopDTO> lists,boolean isModify);
        void setShopSuccess();
        void getStatisDisClothingFail(String msg);
        void getStatisDisClothingSuccess(PageInfo<StatisDisClothingDTO> data);
        void getStatisDisClothingSumSuccess(StatisDisClothingSumDTO s );
    }
    interface IPhtjPresenter{
        /**
         * isModify matches the flag returned in getMyShopsListSuccess.
         */
        void getMyShopsList(boolean isModify);
        void setCurrentShop(String id);
        void getStatisDisClothing(StatisSaleForm statisSaleForm);
        void getStatisDisClothingSum(StatisSaleForm statisSaleForm);
    }

}
