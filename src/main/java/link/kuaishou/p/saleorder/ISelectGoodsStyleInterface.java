/*
 * Contract for picking the variants of one goods item: the presenter takes a ClothingInfoPageDTO
 * and a customer id, and the view answers through getDataSuccess, which adds an editor flag, or
 * getSingleDataSuccess. The view supplies ids, pack number and mode flags, and receives count
 * updates keyed by commId or skuId.
 */
package link.kuaishou.p.saleorder;

import io.reactivex.disposables.CompositeDisposable;

import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;

public interface ISelectGoodsStyleInterface {
    interface ISelectGoodsStyleView  {
        void getDataSuccess(SaleOrderClothingDTO data,boolean editor);

        void getDataFail(String msg);

        void getSingleDataSuccess(SaleOrderClothingDTO data);

        int getPackNum();

        CompositeDisposable getMainSubscription();

        String getCommId();

        String getDeptId();

        int getFromView();

        String getCateId();

        boolean isFromEditor();
        boolean showPackNum();

        String getCsrName();

        void updateSelectNum(String commId,int num,String type);

        void updateSelectEditorNum(String skuId, int num);

        void updateGdNum(String commId,int num);

        void refreshStockNum(SaleOrderClothingDTO data);
    }


    interface ISelectGoodsStylePresenter {
        /**
         * Besides the item and customer id, getData takes two booleans, token and isFromList,
         * which getSingleData lacks.
         */
        void getData(ClothingInfoPageDTO data,String cusId,boolean token,boolean isFromList);

        void getSingleData(ClothingInfoPageDTO data,String cusId);
    }
}
