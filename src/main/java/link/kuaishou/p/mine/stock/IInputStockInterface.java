/*
 * Declares the callbacks a stock-entry view must provide and the requests its presenter offers.
 * Those requests load goods, single clothing items, images and departments, and submit an
 * AddStockInDTO through addOrder or addOutOrder. Several callbacks, such as getGoodsDataSuccess,
 * getImgeListSuccess and getDeptDataSuccess, have the same signatures as in ICheckGoodsInterface.
 * The SKU-level callbacks deleteItem, updateOtherPrice and getClothingSingleSuccess also take the
 * Sku they concern.
 */
package link.kuaishou.p.mine.stock;

import android.view.View;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.stock.AddStockInDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.Sku;
import link.libcore.view.IBaseView;

public interface IInputStockInterface {

    interface IInputStockView extends IBaseView {

        /**
         * 删除item
         *
         * @param sku
         */
        void deleteItem(Sku sku, String clothingId, boolean isDeleteAll);

        /**
         * 展示款号下的商品列表
         *
         * @param styleId
         */
        void showStyleGoods(String styleId);

        /**
         * 全部更新成功
         */
        void updateAll();

        /**
         * 更改从后台获取还是自定义
         *
         * @param isEdit
         */
        void changeEditPriceMode(boolean isEdit, View[] view);

        void getGoodsDataSuccess(SaleOrderClothingDTO dto, boolean deleteFalse, boolean isFromStyleId);

        /**
         * 获取图片列表处理
         *
         * @param imageUrl
         */
        void getImageListData(String imageUrl);

        /**
         * 获取图片列表成功处理
         *
         * @param imageUrlDtoList
         */
        void getImgeListSuccess(List<ImageUrlDto> imageUrlDtoList);

        void onSuccess(String orderNo);

        CompositeDisposable getMainSubscription();

        void onFail(String msg);

        void updateOtherPrice(String skuId, String clothingId, String otherPrice, Sku sku);

        void getClothingSingleSuccess(SaleOrderClothingDTO dto, Sku sku);

        void deleteGroup(String styleId);

        void getDeptDataSuccess(List<CustomerDeptDTO> getinfobyownerdeptid, boolean b);


    }

    interface IInputStockPresenter {
        /**
         * Takes an extra req flag compared with ICheckGoodsInterface.getGoodsData, which takes
         * only the form and one flag.
         */
        void getGoodsData(ClothingInfoPageDTO form, boolean req, boolean deleteFalse);

        void addOrder(AddStockInDTO addStockInDto);

        void addOutOrder(AddStockInDTO addStockInDto);

        void getImgList(ClothingIdForm form);

        /**
         * Unlike getGoodsData, this takes a Sku alongside the form; getClothingSingleSuccess
         * likewise receives a Sku next to its SaleOrderClothingDTO.
         */
        void getClothingSingle(ClothingInfoPageDTO form, Sku sku, boolean deleteFalse);

        void getDeptData(boolean first);
    }

}
