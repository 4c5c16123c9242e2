/*
 * Declares the contract for a daily statistics view: a DailyReq yields a list of StatisDailyDTO,
 * and the presenter can also fetch the user's shops and switch the current shop by id, each
 * answered through a view callback.
 */
package link.kuaishou.p.statis;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.statis.DailyReq;
import link.kuaishou.m.statis.StatisDailyDTO;
import link.libcore.view.IBaseView;

/**
 * 功能描述：日常统计
 */

public interface IDailyInterface {
    interface IDailyView extends IBaseView {
        CompositeDisposable getMainSubscription();
        void getDataSuccess(List<StatisDailyDTO> statisDailyDTOS);
        void getMyShopsListSuccess(List<CurrentShopDTO> dtos);
        void setShopSuccess();
        void getDataFail();
    }

    interface IDailyPresenter {
        void getData(DailyReq dailyReq);
        void getMyShopsList();
        void setCurrentShop(String shopsId);
    }


}
