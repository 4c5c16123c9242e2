/*
 * Declares the contract for the purchase return order screens, covering listing, creating,
 * modifying, deleting and sharing orders. It also covers loading goods and images, refreshing
 * purchase coefficient prices, and editing order lines grouped by channel. Most presenter results
 * come back through a matching success callback, with onFail, mofifyFail, getDetailFail or
 * deleteFail carrying server messages. Besides the result callbacks, the view exposes its
 * CompositeDisposable and the current selection through getSelectData.
 */
package link.kuaishou.p.procurement;

import android.view.View;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.procurement.AddProcurementOrderDTO;
import link.kuaishou.m.procurement.AddPurchaseReturnDTO;
import link.kuaishou.m.procurement.PurchaseIdForm;
import link.kuaishou.m.procurement.PurchaseInfoSingleDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import link.kuaishou.m.saleorder.FreshenForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.libcore.view.IBaseView;

public interface IProcureBackInterface {

    /**
     * Besides request results, the view declares editing hooks keyed by Sku and channel, such as
     * deleteItem, deleteGroup, noSetDefault, update and updateAll. The view also exposes View
     * instances to changeEditPriceMode.
     */
    interface IProcureBackView extends IBaseView {

        /**
         * getmainSubscription
         */
        CompositeDisposable getMainSubscription();

        /**
         * 拿到数据
         */
        void onSuccess(PageInfo<SupplyPageDTO> pageInfo);

        /**
         * 添加成功
         */
        void addDataSuccess(String id);

        /**
         * 修改成功
         */
        void modifySuccess(String id, int type);

        /**
         * 失败
         */
        void onFail(String msg);

        /**
         * 修改失败
         */
        void mofifyFail(String msg);

        /**
         * 获取到详细数据
         */
        void getDetailSuccess(PurchaseInfoSingleDTO info, boolean isMofify);

        /**
         * 获取详细数据失败
         */
        void getDetailFail(String msg);

        /**
         * 获取到详细数据
         */
        void getDetail2(StockBackSingleDTO info);

        /**
         * 获取到商品信息
         */
        void getClothingSingleSuccess(SaleOrderClothingDTO clothingDTO, Sku sku);

        /**
         * 删除成功
         */
        void deleteSuccess();

        /**
         * 删除失败
         */
        void deleteFail(String msg);

        /**
         * 获取到商品信息
         */
        void getGoodsDataSuccess(SaleOrderClothingDTO clothingDTO, boolean isSearch, boolean isLoadmore);

        /**
         * 更新价格
         */
        void updateOtherPrice(String skuId, String clothingId, String otherPrice, Sku sku);

        /**
         * 获取到图片列表
         */
        void getImageListData(String imgurl);

        /**
         * 设置编辑价格模式
         */
        void changeEditPriceMode(boolean isEdiMode, View[] views);

        /**
         * 删除分组数据
         */
        void deleteGroup(String channel);

        /**
         * 删除
         */
        void deleteItem(Sku sku, String channel, boolean flag);

        /**
         * 设置不能滴答默认
         */
        void noSetDefault(String channel);

        /**
         * 获取分享地址成功
         */
        void getShareSuccess(String url);

        /**
         * 跳转到选择款式界面
         */
        void showStyleGoods(String style);

        /**
         * 订单修改成功
         */
        void updateOrderSuccess(String orderId);

        /**
         * 更新条目
         */
        void update(Sku sku, int price);

        /**
         * 更新全部
         */
        void updateAll();

        /**
         * 采购系数更新成功
         */
        void refreshCsrSuccess(List<FreshenClothingPriceDTO> fresh);

        /**
         * 获取到图片列表
         */
        void getImgeListSuccess(List<ImageUrlDto> list);

        /**
         * 获取到数据回传
         */
        List<SelectGoodItem> getSelectData();

    }

    /**
     * The presenter takes typed forms for most calls, but getData takes a raw keyword with a page
     * number and page size.
     */
    interface IProcureBackPresenter {
        /**
         * Its page result is typed as PageInfo of SupplyPageDTO, which matches the view's
         * onSuccess signature.
         */
        void getData(String keyword, int pageNum, int pageSize);

        /**
         * 添加订单
         */
        void addSaleOrder(AddPurchaseReturnDTO base);

        /**
         * Uses the same AddPurchaseReturnDTO as addSaleOrder. modifySuccess takes an id and an int
         * type, while addDataSuccess takes only an id.
         */
        void modifyOrder(AddPurchaseReturnDTO base);

        /**
         * Takes an OrderIdForm, as getsaleordersingle does, while deleteOrder is keyed by a
         * PurchaseIdForm.
         */
        void getSaleData(OrderIdForm form);

        /**
         * The view's deleteSuccess and deleteFail callbacks match this request.
         */
        void deleteOrder(PurchaseIdForm form);

        /**
         * The view declares two detail callbacks, getDetailSuccess with a PurchaseInfoSingleDTO
         * and a modify flag, and getDetail2 with a StockBackSingleDTO.
         */
        void getsaleordersingle(OrderIdForm form);

        /**
         * 获取商品信息
         */
        void getClothingSingle(ClothingInfoSingleForm form, Sku sku, boolean isUpdatePrice);

        /**
         * 获取图片列表
         */
        void getImgList(ClothingIdForm form);

        /**
         * 获取分享地址
         */
        void getShareUrl(OrderIdBean form);

        /**
         * 获取商品列表
         */
        void getGoodsData(ClothingInfoSingleForm form, boolean isSearch);

        /**
         * 更新采购系数
         */
        void refreshCsrPrice(FreshenForm form);

        /**
         * 修改采购订单
         */
        void updateOrder(AddProcurementOrderDTO form);
    }
}
