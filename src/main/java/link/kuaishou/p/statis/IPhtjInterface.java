/*
 * View–presenter contract for a shop-scoped clothing statistics screen: the presenter loads the
 * user's shops, sets the current shop by id, and fetches a paged list and its totals from one
 * StatisSaleForm, answering through the view callbacks of the same name stem.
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

public interface IPhtjInterface {
    interface IPhtjView extends IBaseView{
        CompositeDisposable getMainSubscription();
        /**
         * Its isModify parameter matches the flag of getMyShopsList, so an implementation can hand
         * that flag back along with the list.
         */
        void getMyShopsListSuccess(List<CurrentShopDTO> lists,boolean isModify);
        void setShopSuccess();
        void getStatisDisClothingFail(String msg);
        void getStatisDisClothingSuccess(PageInfo<StatisDisClothingDTO> data);
        void getStatisDisClothingSumSuccess(StatisDisClothingSumDTO s );
    }
    interface IPhtjPresenter{
        void getMyShopsList(boolean isModify);
        void setCurrentShop(String id);
        void getStatisDisClothing(StatisSaleForm statisSaleForm);
        void getStatisDisClothingSum(StatisSaleForm statisSaleForm);
    }
}
