/*
 * Defines the contract between CckcPresenter and its cut stock view: the presenter's four requests
 * and the view callbacks they end in. It also declares view-side actions (getMenu, getImage,
 * goToAccount) that CckcPresenter does not call. Results arrive on the main thread as a PageInfo
 * of CutStockPageDTO, a CutStockSumDTO, a list of ProcessInfoPageDTO or a list of image URLs.
 */
package link.kuaishou.p.statis.factory;

import android.view.View;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.factory.ClothStockPageDTO;
import link.kuaishou.m.statis.factory.ClothStockPageForm;
import link.kuaishou.m.statis.factory.CutStockPageDTO;
import link.kuaishou.m.statis.factory.CutStockSumDTO;
import link.kuaishou.m.statis.factory.ProcessInfoPageDTO;
import link.kuaishou.m.statis.factory.TechFacPageForm;
import link.libcore.view.IBaseView;

public interface ICckcInterface {

    interface IKcView extends IBaseView {
        CompositeDisposable getMainSubscription();


        void getStatisStockClothingSuccess(PageInfo<CutStockPageDTO> data);

        /**
         * Receives either the server message or the throwable's message, which may be null.
         */
        void getStatisStockClothingFail(String msg);

        void getStatisStockSumSuccess(CutStockSumDTO data);

        void getMenu(ClothStockPageDTO dto, View v);

        void getImage(String clothingNum);

        void getImgeListSuccess(List<ImageUrlDto> result);

        void goToAccount(CutStockPageDTO item);

        //查询所有车间
        void getDeptShopListSuccess(List<ProcessInfoPageDTO> data);

        /**
         * Takes no message; CckcPresenter toasts any server message before calling it.
         */
        void getDeptShooListFail();
    }

    interface IKcPresenter{

        void getStatisStockClothing(ClothStockPageForm form);

        void getStatisStockSum(ClothStockPageForm form);

        void getDeptShopList(TechFacPageForm form);

        void getImgList(ClothingIdForm form);
    }
}
