/*
 * Declares the view and presenter contract for a back-owe order screen on the same pattern as
 * IAddSaleOrderInterface. Forms and order DTOs go to the presenter, results return through void
 * view callbacks, and the view lends its CompositeDisposable and exposes its app order number and
 * selected goods. The differences from the sale-order contract lie in a few signatures and one
 * extra callback for owed items.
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
import link.kuaishou.m.saleorder.BackOweBean;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import link.kuaishou.m.saleorder.FreshenForm;
import link.kuaishou.m.saleorder.ImagePostDto;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OnlyOrderIdDto;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.libcore.view.IBaseView;

public interface IBackOweInterface {
    interface IBackOweView extends IBaseView {
        /**
         * Disposing this composite cancels every request the presenter has added to it.
         */
        CompositeDisposable getMainSubscription();

        void getClothingSingleSuccess(SaleOrderClothingDTO data, Sku sku);

        void onSuccess(PageInfo<CustomerItem> list);

        void onFail(String msg);

        /**
         * Same six arguments as the sale-order view, including isBack and orderId.
         */
        void updateOtherPrice(String skuId, String clothingId, String otherPrice, Sku sku, boolean isBack, String orderId);

        void addDataSuccess(String id);

        void updateOrderSuccess(String msg);

        //获取多图片上传token
        void getTokenSuccess(OssBucketBean bucketBean);

        void getTokenFail();

        void changeEditPriceMode(boolean mode, View[] vie);

        //显示款式商品
        void showStyleGoods(String skuId, boolean show);

        //删除item
        void deleteItem(Sku sku, String app, boolean refresh, boolean notify, String s);

        //UI刷新数据
        void updateAll();

        /**
         * Unlike the sale-order view, this view declares no whole-group deletion callback.
         */
        void update(Sku sku, int count);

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

        /**
         * Delivers a list of BackOweBean together with an order number and a detail id; no other
         * view in this package declares it.
         */
        void refreshOwe(List<BackOweBean> data, String orderNo, String detailId);

        //获取单据详情数据
        void getDetailSuccess(SaleOrderDetailDTO data);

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

        List<SelectGoodItem> getSelectData();

        void getGoodsDataSuccess(SaleOrderClothingDTO data, boolean b, boolean goods, boolean affirm);

        /**
         * Takes one SaleOrderDetailDTO, not the PageInfo page the sale-order view receives under
         * the same name.
         */
        void getReturnDataSuccess(SaleOrderDetailDTO data);

        void upLoadFail();

        void getImgeListSuccess(List<ImageUrlDto> data);

        void uploadImgSuccess();

        void getShareSuccess(String data);
    }

    /**
     * Every method returns void; results only reach the screen through IBackOweView callbacks.
     */
    interface IBackOwePresenter {
        void getDefaultPay();

        void getClothingSingle(ClothingInfoSingleForm idForm, Sku sku, boolean b);

        void getToken();

        void uploadImg(List<ImagePostDto> objectList);

        /**
         * The extra boolean is not part of the sale-order presenter's getsaleordersingle, which
         * takes the form alone.
         */
        void getsaleordersingle(OrderIdForm form, boolean b);

        void updateOrder(AddCustomerSaleOrderDTO data);

        void getData(String keyWord, int pageNum, int pageSize);

        void addSaleOrder(AddCustomerSaleOrderDTO data);

        void modifyOrder(AddCustomerSaleOrderDTO data);

        void refreshCsrPrice(FreshenForm form);

        void deleteOrder(OnlyOrderIdDto order);

        /**
         * Takes an OrderIdForm, matching the single-detail getReturnDataSuccess above, where the
         * sale-order presenter takes a SaleOrderQueryForm.
         */
        void getReturnData(OrderIdForm order);

        void getSaleData(OrderIdForm form);

        void getGoodsData(ClothingInfoSingleForm form, boolean b);

        void getCustomerType();

        void getImgList(ClothingIdForm idForm);

        void getShareUrl(OrderIdBean id);
    }


}
