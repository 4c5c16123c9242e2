/*
 * Defines the contract between a screen and its presenter: ITbPresenter methods start server
 * requests, and ITbView methods receive their results. A request such as getDeptData is answered
 * by getDeptDataSuccess, and getDeptShop by getDeptShopSuccess or getDeptShopFail. Presenters add
 * every request to the CompositeDisposable returned by getMainSubscription, so the view controls
 * the lifetime of calls still pending.
 */
package link.kuaishou.p.mine.dept;

import android.view.View;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockFrom;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.mine.stock.AddAllotDTO;
import link.kuaishou.m.mine.stock.AllotStockSingleDTO;
import link.kuaishou.m.mine.stock.DeptIdForm;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.OrderPermissionDept;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.Sku;
import link.libcore.view.IBaseView;

public interface TbInterface {
    interface ITbView extends IBaseView {

        /**
         * Presenters add each request to the returned composite without checking it for null, so
         * it has to exist before any presenter method is called.
         */
        CompositeDisposable getMainSubscription();

        /**
         * The presenter does not use fromNet or isFromScan itself; they come back exactly as they
         * were passed to getGoodsData.
         */
        void getGoodsDataSuccess(SaleOrderClothingDTO data, boolean fromNet, boolean isFromScan);

        /**
         * isFirst and isCurrent come back exactly as they were passed to getDeptData, so the view
         * can tell which call produced the list.
         */
        void getDeptDataSuccess(List<CustomerDeptDTO> data , boolean isFirst , boolean isCurrent);

        void refreshStockSuccess(List<DeptClothingSkuStockDTO> stockList);

        /**
         * Receives the id of the order that addOrder just created; after an edit, modifySuccess
         * receives the id instead.
         */
        void onSuccess(String allotId);

        /**
         * Goods lookups call this with either the server message or an error's message, and an
         * error's message may be null.
         */
        void onFail(String msg);

        void getStockOtDetailSuccess(AllotStockSingleDTO stockSingle);

        void getStockOtDetailFail(String msg);

        /**
         * skuItem is the Sku handed to getClothingSingle, returned unchanged with the result.
         */
        void getClothingSingleSuccess(SaleOrderClothingDTO data,Sku skuItem);
        void deleteSuccess();
        /**
         * 修改成功
         */
        void modifySuccess(String data);


        void getImageListData(String goodsId);

        /**
         * 获取商品图片成功
         */
        void getImgeListSuccess(List<ImageUrlDto> data);

        void updateAll();

        void changeEditPriceMode(boolean isOpen, View[] views);

        void deleteItem(Sku skuItem, String msg, boolean isAllotDetail);

        void  updateOtherPrice(String skuId,String clothingId,String otherPrice, Sku sku);

        void deleteGroup(String allotId);

        void showStyleGoods(String data);

        void getDeptShopSuccess(List<CurrentShopDTO> data);

        void getDeptShopFail();
    }

    interface ITbPresenter {
        void getGoodsData(ClothingInfoPageDTO data, boolean fromNet, boolean isFromScan);

        void getDeptData(OrderPermissionDept data,boolean isFirst,boolean isCurrent);

        void refreshStock(DeptClothingSkuStockFrom from);

        void addOrder(AddAllotDTO data);

        void getStockOtDetail(OrderIdForm data);

        void getClothingSingle(ClothingInfoPageDTO data,Sku item,boolean isFromScan);

        void deleteAllot(OrderIdForm data);

        /**
         * 修改调拨单
         */
        void modifyOrder(AddAllotDTO data);

        /**
         * 根据id获取商品相册列表
         */
        void getImgList(ClothingIdForm data);

        void getDeptShop(DeptIdForm data);
    }
}
