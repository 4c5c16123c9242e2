/*
 * Declares the contract for the order-entry screen. The presenter searches customers by keyword
 * and page, and creates, updates, modifies and deletes sale orders. It also fetches clothing,
 * images, prices, replenishment, default payment and return data, and obtains an upload token. The
 * view is broader than the presenter: besides result callbacks, it declares methods for editing
 * SKU rows and goods groups, scrolling, switching price-edit mode and reading the selected items.
 */
package link.kuaishou.p.home;

import android.view.View;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.mine.setting.ShopPayDefaultListDTO;
import link.kuaishou.m.saleorder.AddCustomerSaleOrderDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.ClothingReplenishDTO;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import link.kuaishou.m.saleorder.FreshenForm;
import link.kuaishou.m.saleorder.ImagePostDto;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OnlyOrderIdDto;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.PreOrderSingleDTO;
import link.kuaishou.m.saleorder.ReturnSaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.libcore.view.IBaseView;

public interface IPreOrderInterface {
    interface IPreOrderView extends IBaseView {
        void onSuccess(PageInfo<CustomerItem> data);

        void onFail(String msg);

        void getTokenSuccess(OssBucketBean bean);

        void getTokenFail();

        void addDataSuccess(String id);

        void deleteSuccess();

        void deleteFail(String msg);

        /**
         * Success reports the customer id and an int position; its failure counterpart is spelled
         * mofifyFail.
         */
        void modifySuccess(String customerId, int position);

        void mofifyFail(String msg);

        /**
         * Unlike the other failure callbacks, this one carries a count and the customer's id and
         * name in addition to the message.
         */
        void orderFail(String msg, int num, String customerId, String customerName);

        void getDetailSuccess(PreOrderSingleDTO data, boolean withPrice);

        void getDetailFail(String msg);

        void getImageListData(String mp4);

        void getShareSuccess(String mp4);

        void getImgeListSuccess(List<ImageUrlDto> data);

        void getCusTypeSuccess(List<CustomerTypeBean> data);

        void getClothingSingleSuccess(SaleOrderClothingDTO data, Sku sku);

        /**
         * Both the success and failure callbacks take a CustomerItem, the same type that
         * getReplenishList receives alongside its FreshenForm.
         */
        void getReplenishListSuccess(List<ClothingReplenishDTO> data, CustomerItem data1);

        void getReplenishListFail(CustomerItem data1);

        void uploadImgSuccess();

        void upLoadFail();

        /**
         * deleteItem takes the SKU, a String position, and flags for whether the whole group is
         * removed and whether the row came from scanning; deleteGroup is keyed by goodsNo instead.
         */
        void deleteItem(Sku sku, String pos, boolean deleteGroup, boolean isScanType);

        void deleteGroup(String goodsNo, boolean scanAdd);

        void scroll();

        void update(Sku sku, int isOutStock);

        void updateAll();

        /**
         * Carries three flags, while getGoodsData on the presenter takes only isPrice.
         */
        void getGoodsDataSuccess(SaleOrderClothingDTO data, boolean isPrice, boolean isChecked, boolean scanAdd);

        void refreshCsrSuccess(List<FreshenClothingPriceDTO> data);

        void updateOrderSuccess(String customerId);

        void getDefaultPaySuccess(ShopPayDefaultListDTO data);

        void getDefaultPayFail();

        void noSetDefault(String msg);

        /**
         * Returns the view's current selection as SelectGoodItem entries, rather than receiving a
         * result.
         */
        List<SelectGoodItem> getSelectData();

        void getDetail2(StockBackSingleDTO data);

        void getReturnDataSuccess(PageInfo<ReturnSaleOrderPageDTO> data);

        void showStyleGoods(String goodsNo, boolean isScanType);

        void setWhenSamePrice(SelectGoodItem item, boolean addThis);

        /**
         * Receives the price-mode flag together with an array of views.
         */
        void changeEditPriceMode(boolean isPrice, View[] view);

        /**
         * Identifies the row by skuId and clothingId strings, also passes the Sku itself, and
         * gives otherPrice as a String.
         */
        void updateOtherPrice(String skuId, String clothingId, String otherPrice, Sku sku, boolean isBack);

        CompositeDisposable getMainSubscription();
    }

    interface IPreOrderPresenter {
        void getData(String keyWord, int pageNum, int pageSize);

        void getToken();

        /**
         * addSaleOrder, updateOrder and modifyOrder all take the same AddCustomerSaleOrderDTO, so
         * only the method chosen tells the operations apart.
         */
        void addSaleOrder(AddCustomerSaleOrderDTO dto);

        /**
         * The Sku argument has a matching Sku parameter in getClothingSingleSuccess on the view.
         */
        void getClothingSingle(ClothingInfoSingleForm form, Sku sku, boolean isAdd);

        void uploadImg(List<ImagePostDto> data);

        void deleteOrder(OnlyOrderIdDto dto);

        void getsaleordersingle(OrderIdForm dto);

        void getSaleData(OrderIdForm dto);

        void getCustomerType();

        void getImgList(ClothingIdForm dto);

        void getGoodsData(ClothingInfoSingleForm form, boolean isPrice);

        void getShareUrl(OrderIdBean dto);

        void updateOrder(AddCustomerSaleOrderDTO dto);

        void getReplenishList(FreshenForm form, CustomerItem data);

        void refreshCsrPrice(FreshenForm form);

        void getDefaultPay();

        void modifyOrder(AddCustomerSaleOrderDTO dto);

        void getReturnData(SaleOrderQueryForm dto);
    }
}
