/*
 * Declares the view and presenter contract for a goods-return screen whose orders are
 * AddStockBackDTO instead of the sale-order DTO. It keeps the sale-order pattern: the presenter
 * takes forms and DTOs and answers through void view callbacks, while the view lends its
 * CompositeDisposable and exposes its app order number and selected goods. Several callbacks take
 * fewer arguments than their sale-order counterparts, and the two detail callbacks swap their DTO
 * types.
 */
package link.kuaishou.p.saleorder;

import android.view.View;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.saleorder.AddStockBackDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import link.kuaishou.m.saleorder.FreshenForm;
import link.kuaishou.m.saleorder.ImagePostDto;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.ImgReturnBean;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.libcore.view.IBaseView;

public interface IGoodsBackInterface {
    interface IGoodsBackView extends IBaseView {
        CompositeDisposable getMainSubscription();

        void getClothingSingleSuccess(SaleOrderClothingDTO data, Sku sku);

        void onSuccess(PageInfo<CustomerItem> list);

        void onFail(String msg);

        /**
         * Four parameters only. The isBack flag and orderId of the sale-order and back-owe views are
         * absent.
         */
        void updateOtherPrice(String skuId, String clothingId, String otherPrice, Sku sku);

        void addDataSuccess(String id);

        //获取多图片上传后返回的列表数据
        void uploadImgSuccess(List<ImgReturnBean> data);

        /**
         * The callbacks from here through deleteGroup take fewer arguments than in the sale-order
         * view: showStyleGoods has no show flag, deleteItem ends after refresh, and deleteGroup
         * has no again flag.
         */
        void changeEditPriceMode(boolean mode, View[] vie);

        //显示款式商品
        void showStyleGoods(String skuId);

        //删除item
        void deleteItem(Sku sku, String app, boolean refresh);

        //UI刷新数据
        void updateAll();

        void update(Sku sku, int count);

        //删除款式，整组删除
        void deleteGroup(String goodSkuId);

        //获取图片List url
        void getImageListData(String skuId);

        void noSetDefault(String from);

        //获取客户类型
        void getCusTypeSuccess(List<CustomerTypeBean> bean);

        //设置app订单号
        void setAppOrderNo();

        void deleteSuccess();

        void deleteFail(String msg);

        void setWhenSamePrice(SelectGoodItem item, boolean write);

        //获取app订单号
        String getAppOrderNo();

        //单据详情传递
        void getDetailSuccess(StockBackSingleDTO data);

        /**
         * A failed order returns a count and a customer id and name, not the payTime, saleDate and
         * orderNo of the sale-order view.
         */
        void orderFail(String msg, int count, String csrCustomerId, String csrCustomerName);

        void mofifyFail(String msg);

        //修改订单
        void modifySuccess(String id, int saleStatus);

        void getDetailFail(String msg);

        /**
         * Here getDetail2 takes SaleOrderDetailDTO and getDetailSuccess takes StockBackSingleDTO,
         * the reverse of the sale-order and back-owe views.
         */
        void getDetail2(SaleOrderDetailDTO data);

        //刷新价格
        void refreshCsrSuccess(List<FreshenClothingPriceDTO> data);

        List<SelectGoodItem> getSelectData();

        /**
         * Two booleans only; the sale-order view adds an affirm flag.
         */
        void getGoodsDataSuccess(SaleOrderClothingDTO data, boolean s, boolean goods);

        void upLoadFail();

        void getImgeListSuccess(List<ImageUrlDto> data);

        void getShareSuccess(String data);
    }

    /**
     * There is no getToken or getDefaultPay here; both addReturnOrder and modifyOrder take an
     * AddStockBackDTO.
     */
    interface IGoodsBackPresenter {


        void modifyOrder(AddStockBackDTO data);

        void getClothingSingle(ClothingInfoSingleForm idForm, Sku sku, boolean b);


        void uploadImg(List<ImagePostDto> objectList);

        void getsaleordersingle(OrderIdForm form);

        void getData(String keyWord, int pageNum, int pageSize);


        void addReturnOrder(AddStockBackDTO data);

        void refreshCsrPrice(FreshenForm form);

        /**
         * Takes an OrderIdBean, the same type as getShareUrl, not the OnlyOrderIdDto of the other
         * two presenters.
         */
        void deleteOrder(OrderIdBean order);

        void getSaleData(OrderIdForm form);

        void getCustomerType();

        void getGoodsData(ClothingInfoSingleForm form, boolean b);

        void getImgList(ClothingIdForm idForm);

        void getShareUrl(OrderIdBean id);
    }


}
