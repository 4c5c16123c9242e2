/*
 * Declares the contract between a quotation order screen and its presenter. IPreOrderPresenter
 * holds the requests the screen can make: goods pages, single clothing lookups, order create,
 * modify, update and delete, image token and upload, and price refreshes. IPreOrderView holds the
 * callbacks that report each outcome back, plus accessors the presenter side can read from the
 * screen. Several requests take a value that reappears in a view callback, such as the clear flag,
 * the Sku or the CustomerItem, so a result can be matched to the request that produced it.
 */
package link.kuaishou.p.home;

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
import link.kuaishou.m.saleorder.AddQuotationInfoDTO;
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
import link.kuaishou.m.saleorder.QuotationSingleDTO;
import link.kuaishou.m.saleorder.ReturnSaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.libcore.view.IBaseView;

/**
 * The outer interface only groups the presenter and view pair and declares no members of its own.
 */
public interface IQuotationOrderInterface {
    interface IPreOrderPresenter{
        /**
         * The clear flag is also a parameter of IPreOrderView.getGoodsDataSuccess, so an
         * implementation can hand it back to the view together with the page it loaded.
         */
        void getGoodsData(ClothingInfoSingleForm form, boolean clear);
        /**
         * The Sku passed here matches the Sku parameter of getClothingSingleSuccess, which lets
         * the view attach the loaded clothing data to the item that asked for it.
         */
        void getClothingSingle(ClothingInfoSingleForm form, Sku sku, boolean showDialog);
        void getSaleData(OrderIdForm form);
        void getsaleordersingle(OrderIdForm form);
        void addSaleOrder(AddQuotationInfoDTO dto);
        void deleteOrder(OnlyOrderIdDto dto);
        void modifyOrder(AddCustomerSaleOrderDTO dto);
        void updateOrder(AddCustomerSaleOrderDTO dto);
        void getData(String kw, int pageNum, int pageSize);
        void getToken();
        void uploadImg(List<ImagePostDto> image);
        void getImgList(ClothingIdForm form);
        void getCustomerType();
        void getDefaultPay();
        void getReturnData(SaleOrderQueryForm form);
        void getShareUrl(OrderIdBean dto);
        /**
         * The CustomerItem reappears in both getReplenishListSuccess and getReplenishListFail, so
         * the view knows which customer a replenish result belongs to, on either outcome.
         */
        void getReplenishList(FreshenForm form, CustomerItem cusItem);
        void refreshCsrPrice(FreshenForm form);
    }
    /**
     * Besides outcome callbacks, this interface declares getters the presenter can call on the
     * screen: the selected goods, the subscription container and the hosting Activity.
     */
    interface IPreOrderView extends IBaseView{
        void getTokenSuccess(OssBucketBean data);
        void getTokenFail();
        void upLoadFail();
        void updateOrderSuccess(String orderId);
        void uploadImgSuccess();
        void getImgeListSuccess(List<ImageUrlDto> data);
        void getGoodsDataSuccess(ClothingInfoPageDTO dto, boolean clear);
        void getDetailSuccess(QuotationSingleDTO data, boolean saveOrder);
        void getDetail2(StockBackSingleDTO data);
        void addDataSuccess(String orderid);
        void modifySuccess(String oldOrderId, int changeType);
        void getDetailFail(String msg);
        void onSuccess(PageInfo<CustomerItem> pageInfo);
        void onFail(String msg);
        void getClothingSingleSuccess(SaleOrderClothingDTO dto, Sku sku);
        void getCusTypeSuccess(List<CustomerTypeBean> typeList);
        void getDefaultPaySuccess(ShopPayDefaultListDTO dto);
        void getDefaultPayFail();
        void getReturnDataSuccess(PageInfo<ReturnSaleOrderPageDTO> data);
        /**
         * Like modifySuccess, this callback carries oldOrderId, so a failed save can still be tied
         * to the order it was meant to replace.
         */
        void orderFail(String s, int code, String msg, String oldOrderId);
        void getShareSuccess(String s);
        void getReplenishListFail(CustomerItem cusItem);
        void getReplenishListSuccess(List<ClothingReplenishDTO> data, CustomerItem cusItem);
        void setWhenSamePrice(SelectGoodItem priceItem, boolean local);
        void getImageListData(String data);
        void mofifyFail(String msg);
        void noSetDefault(String msg);
        void showStyleGoods(String name, boolean isCurr);
        void scroll();
        void changePrice(ClothingInfoPageDTO pageInfo);
        /**
         * The presenters in this package add every RxJava request they start to their view's
         * container, so disposing it ends those requests.
         */
        CompositeDisposable getMainSubscription();
        void changeEditPriceMode(boolean isChange, View[] views);
        void refreshCsrSuccess(List<FreshenClothingPriceDTO> data);
        void updateOtherPrice(String value, String priceType, String priceId, Sku selectGoodItem, boolean updatePayment);
        void update(Sku selectGoodItem, int position);
        void updateAll();
        List<ClothingInfoPageDTO> getSelectData();
        void deleteFail(String msg);
        void deleteSuccess();
        void deleteGroup(String key, boolean recompute);
        void deleteItem(Sku item, String key, boolean recompute, boolean isGroup);
        Activity getAc();
    }
}
