/*
 * Defines the contract for a large order-entry screen and its presenter. The presenter side covers
 * customer search and customer types, and an upload token next to image upload. It also covers
 * creating, modifying, updating and deleting sale orders, and loading goods and single clothing
 * items. The rest covers return records, replenish lists, price refresh, share URLs, image lists
 * and the default payment setting. The view side receives one callback per outcome and also
 * exposes state the presenter can read, such as its Activity and the selected goods. Several view
 * callbacks carry a Sku, a group key or a setWhenSamePrice flag alongside the change they report.
 */
package link.kuaishou.p.mine.kdb;

import android.app.Activity;
import android.view.View;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.mine.setting.ShopPayDefaultListDTO;
import link.kuaishou.m.saleorder.AddCustomerSaleOrderDTO;
import link.kuaishou.m.saleorder.AddPushInfoDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.ClothingReplenishDTO;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import link.kuaishou.m.saleorder.FreshenForm;
import link.kuaishou.m.saleorder.ImagePostDto;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OnlyOrderIdDto;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.PushSingleDTO;
import link.kuaishou.m.saleorder.ReturnSaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.libcore.view.IBaseView;

public interface IPltkInterface {

    /**
     * Most callbacks report one request outcome, but a few return values to the caller instead of
     * receiving them.
     */
    interface IPreOrderView extends IBaseView {


        /**
         * Gives presenters the container their request subscriptions are added to, as the
         * presenters in this package do.
         */
        CompositeDisposable getMainSubscription();

        void onSuccess(PageInfo<CustomerItem> soPageDTOPaga);

        void upLoadFail();

        void onFail(String errorTxt);

        void getCusTypeSuccess(List<CustomerTypeBean> customerTypeBeans);

        void addDataSuccess(String orderId);

        /**
         * The token arrives as an OssBucketBean, and a failed fetch has its own callback with no
         * message.
         */
        void getTokenSuccess(OssBucketBean ossBucketBean);

        void getTokenFail();

        void uploadImgSuccess();

        void getDetailFail(String msg);

        /**
         * The boolean empty travels with the result. The presenter's getGoodsData takes a boolean
         * of the same name, matching getGoodsDataSuccess.
         */
        void getDetailSuccess(PushSingleDTO pushSingleDTO, boolean empty);

        void getGoodsDataSuccess(ClothingInfoPageDTO clothingInfoPageDTO, boolean empty);

        void getClothingSingleSuccess(SaleOrderClothingDTO data, Sku sku);

        void getReturnDataSuccess(PageInfo<ReturnSaleOrderPageDTO> pageInfo);

        void changePrice(ClothingInfoPageDTO clothingInfoPageDTO);


        void deleteSuccess();

        void getReplenishListSuccess(List<ClothingReplenishDTO> data, CustomerItem customerItem);

        void getReplenishListFail(CustomerItem customerItem);

        void updateOrderSuccess(String msg);

        void refreshCsrSuccess(List<FreshenClothingPriceDTO> data);

        void scroll();


        void getDetail2(StockBackSingleDTO data);

        void getImgeListSuccess(List<ImageUrlDto> list);

        /**
         * Returns the Activity the view runs in, for callers that need one.
         */
        Activity getAc();

        /**
         * Returns the currently selected goods as a list, so callers can read the view's selection
         * rather than keep their own copy.
         */
        List<ClothingInfoPageDTO> getSelectData();

        void updateAll();

        void getShareSuccess(String url);

        void getImageListData(String url2);

        void mofifyFail(String msg);

        void modifySuccess(String msg, int soid);

        void update(Sku sku, int pid);

        void setWhenSamePrice(SelectGoodItem goodItem, boolean isInit);

        void deleteFail(String msg);

        void getDefaultPaySuccess(ShopPayDefaultListDTO dto);

        void getDefaultPayFail();

        /**
         * Counts and prices arrive as String values rather than numbers, together with the Sku
         * they concern and a noGood flag.
         */
        void updateOtherPrice(String blankCount, String blankPrice, String otherPrice, Sku otherPriceSku, boolean noGood);

        void changeEditPriceMode(boolean edit, View[] views);

        /**
         * Removes a single Sku within a group identified by groupKey. The selected flag and
         * setWhenSamePrice flag are passed with it.
         */
        void deleteItem(Sku removeItem, String groupKey, boolean selected, boolean setWhenSamePrice);

        /**
         * Reports a failed order together with the order id, an int jump value, the customer
         * mobile and a sun code.
         */
        void orderFail(String orderId, int jump, String customerMobile, String  sunCode);

        void noSetDefault(String msg);

        void deleteGroup(String groupKey, boolean setWhenSamePrice);

        void showStyleGoods(String styleCode, boolean setWhenSamePrice);
}


    /**
     * Most methods take a form or DTO and return nothing; results come back only through the view
     * callbacks above.
     */
    interface IPreOrderPresenter {
        void getToken();

        /**
         * Searches with free text plus a page number and a page size.
         */
        void getData(String text, int pageNum, int pageSize);

        void getCustomerType();

        void uploadImg(List<ImagePostDto> imagePostDtos);

        void addSaleOrder(AddPushInfoDTO dto);


        void getSaleData(OrderIdForm orderIdForm);

        void getGoodsData(ClothingInfoSingleForm clothingInfoSingleForm, boolean empty);

        /**
         * Takes the Sku and a needInit flag along with the form. getClothingSingleSuccess on the
         * view also receives a Sku.
         */
        void getClothingSingle(ClothingInfoSingleForm clothingInfoSingleForm, Sku sku, boolean needInit);

        void getReturnData(SaleOrderQueryForm saleOrderQueryForm);

        void modifyOrder(AddCustomerSaleOrderDTO addCustomerSaleOrderDTO);

        void deleteOrder(OnlyOrderIdDto orderIdForm);

        void getsaleordersingle(OrderIdForm orderIdForm);

        /**
         * The CustomerItem travels with the request, and both getReplenishListSuccess and
         * getReplenishListFail on the view receive a CustomerItem.
         */
        void getReplenishList(FreshenForm freshenForm, CustomerItem customerItem);

        void updateOrder(AddCustomerSaleOrderDTO addCustomerSaleOrderDTO);

        void refreshCsrPrice(FreshenForm freshenForm);

        void getShareUrl(OrderIdBean orderIdBean);


        void getImgList(ClothingIdForm clothingidform);

        void getDefaultPay();
    }
}
