/*
 * Declares the view and presenter contract for a sale-order screen. Forms and order DTOs go to the
 * presenter, and results come back only through the view's void callbacks, mostly a success method
 * carrying parsed data and a fail method carrying a message. The view also lends a
 * CompositeDisposable for the presenter's subscriptions, as GoodsDeptPresenter does with its own
 * view, and exposes screen state for the presenter to read. IBackOweInterface and
 * IGoodsBackInterface declare close variants of this pair.
 */
package link.kuaishou.p.saleorder;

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
import link.kuaishou.m.saleorder.ReturnSaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.m.saleorder.TobeSaleOrderDetailDTO;
import link.libcore.view.IBaseView;

public interface IAddSaleOrderInterface {
    interface IAddSaleOrderView extends IBaseView {
        /**
         * Subscriptions added here share the screen's lifetime; disposing the composite cancels
         * all of them at once.
         */
        CompositeDisposable getMainSubscription();

        void getClothingSingleSuccess(SaleOrderClothingDTO data, Sku sku);

        void onSuccess(PageInfo<CustomerItem> list);

        void onFail(String msg);

        /**
         * Carries both identifiers plus the Sku itself; isBack and orderId are extra arguments
         * that the goods-back view's version does not take.
         */
        void updateOtherPrice(String skuId, String clothingId, String otherPrice, Sku sku, boolean isBack, String orderId);

        void addDataSuccess(String id);

        void updateOrderSuccess(String msg);

        //获取多图片上传token
        void getTokenSuccess(OssBucketBean bucketBean);

        void getTokenFail();

        //获取图片列表数据
        void getImgeListSuccess(List<ImageUrlDto> data);

        void changeEditPriceMode(boolean mode, View[] vie);

        //显示款式商品
        void showStyleGoods(String skuId, boolean show);

        //删除item
        void deleteItem(Sku sku, String app, boolean refresh, boolean notify, String s);

        //UI刷新数据
        void updateAll();

        void update(Sku sku, int count);

        //删除款式，整组删除
        void deleteGroup(String goodSkuId, boolean again);

        //获取图片List url
        void getImageListData(String skuId);

        void noSetDefault(String from);

        //获取客户类型
        void getCusTypeSuccess(List<CustomerTypeBean> bean);

        //设置app订单号
        void setAppOrderNo();

        void scroll();

        void deleteSuccess();

        void deleteFail(String msg);

        void setWhenSamePrice(SelectGoodItem item, boolean write);

        //获取app订单号
        String getAppOrderNo();

        //获取单据详情数据
        void getDetailSuccess(SaleOrderDetailDTO data);

        /**
         * Besides the message, a failed order call hands back payTime, saleDate and orderNo;
         * saleDate is a String here while modifySuccess takes an int under the same name.
         */
        void orderFail(String msg, int payTime, String saleDate, String orderNo);

        void mofifyFail(String msg);

        void getDetailFail(String msg);

        void getDetail2(StockBackSingleDTO data);

        //刷新价格
        void refreshCsrSuccess(List<FreshenClothingPriceDTO> data);

        void getDefaultPayFail();

        //获取到默认的付款方式
        void getDefaultPaySuccess(ShopPayDefaultListDTO data);

        //修改订单
        void modifySuccess(String id, int saleDate);

        /**
         * With getAppOrderNo and getMainSubscription, this is one of only three members of this
         * view that return a value, the only ways a presenter can read state from the screen.
         */
        List<SelectGoodItem> getSelectData();

        /**
         * Three booleans follow the data; the goods-back view's version has no affirm flag.
         */
        void getGoodsDataSuccess(SaleOrderClothingDTO data, boolean true1, boolean goods, boolean affirm);

        void getReturnDataSuccess(PageInfo<ReturnSaleOrderPageDTO> data);

        void upLoadFail();

        void getTobeSaleOrderDetailSuccess(TobeSaleOrderDetailDTO data);

        void getShareSuccess(String data);

        void uploadImgSuccess();

        /**
         * Both this and getReplenishListFail take a CustomerItem, the same type as
         * getReplenishList's second argument, so a failed lookup can still name its customer.
         */
        void getReplenishListSuccess(List<ClothingReplenishDTO> data, CustomerItem customer);

        void getReplenishListFail(CustomerItem customer);

        /**
         * The boolean has the same name and type as updatePrintNum's second parameter.
         */
        void updatePrintNumSuccess(boolean counts);
    }

    /**
     * Every method returns void, so each outcome has to come back through an IAddSaleOrderView
     * callback.
     */
    interface IAddSaleOrderPresenter {
        void getDefaultPay();

        void getClothingSingle(ClothingInfoSingleForm idForm, Sku sku, boolean b);

        void getToken();

        void uploadImg(List<ImagePostDto> objectList);

        void getsaleordersingle(OrderIdForm form);

        void getData(String keyWord, int pageNum, int pageSize);

        void updateOrder(AddCustomerSaleOrderDTO data);

        void addSaleOrder(AddCustomerSaleOrderDTO data);

        void modifyOrder(AddCustomerSaleOrderDTO data);

        void getCustomerType();

        void refreshCsrPrice(FreshenForm form);

        void deleteOrder(OnlyOrderIdDto order);

        void addPreSaleOrder(AddCustomerSaleOrderDTO data);

        void getReplenishList(FreshenForm form, CustomerItem data);

        /**
         * updatePrintNumByFinish below takes only the OrderIdForm, without this counts flag.
         */
        void updatePrintNum(OrderIdForm order, boolean counts);

        /**
         * Takes a SaleOrderQueryForm and is answered with a PageInfo page of
         * ReturnSaleOrderPageDTO; the back-owe contract instead takes an OrderIdForm and gets one
         * SaleOrderDetailDTO.
         */
        void getReturnData(SaleOrderQueryForm order);

        void getSaleData(OrderIdForm form);

        void getGoodsData(ClothingInfoSingleForm form, boolean b);

        void getTobeSaleOrderDetail(OrderIdForm form);

        void updatePrintNumByFinish(OrderIdForm idForm);

        void getImgList(ClothingIdForm idForm);

        void getShareUrl(OrderIdBean id);
    }
}
