/*
 * Declares a view and presenter pair for a cloth stock screen with the same shape as
 * ICckcInterface. It is typed on ClothStockPageDTO and ClothStockSumDTO and has no image request.
 * Its view callbacks pair with the presenter's page, sum and dept requests. The view also exposes
 * the CompositeDisposable that those requests are held in.
 */
package link.kuaishou.p.statis.factory;

import android.view.View;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.statis.factory.ClothStockPageDTO;
import link.kuaishou.m.statis.factory.ClothStockPageForm;
import link.kuaishou.m.statis.factory.ClothStockSumDTO;
import link.kuaishou.m.statis.factory.ProcessInfoPageDTO;
import link.kuaishou.m.statis.factory.TechFacPageForm;
import link.libcore.view.IBaseView;

public interface IKcInterface {

    interface IKcView extends IBaseView{
        CompositeDisposable getMainSubscription();

        void getStatisStockClothingSuccess(PageInfo<ClothStockPageDTO> pageInfoWebApiResult);

        void getStatisStockClothingFail(String msg);

        void getStatisStockSumSuccess(ClothStockSumDTO data);

        void getMenu(ClothStockPageDTO dto, View v);

        void goToAccount(ClothStockPageDTO item);
        //查询所有车间
        void getDeptShopListSuccess(List<ProcessInfoPageDTO> data);

        /**
         * Takes no message, unlike getStatisStockClothingFail.
         */
        void getDeptShooListFail();
    }

    interface IKcPresenter{

        void getStatisStockClothing(ClothStockPageForm form);

        void getStatisStockSum(ClothStockPageForm form);

        void getDeptShopList(TechFacPageForm form);
    }
}
