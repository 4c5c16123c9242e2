/*
 * Sets the contract for a purchase-order editing screen. The presenter takes requests to search,
 * load departments, goods and images, write or delete orders, load details, share, and refresh
 * customer prices. The view gets each outcome through its own callback. The view also returns
 * state, the selected goods, and accepts UI commands that redraw all rows or one row, or animate
 * price-editing views. Through IBaseView it also carries whatever that base contract declares.
 */
package link.kuaishou.p.procurement;

import android.view.View;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.procurement.AddProcurementOrderDTO;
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

public interface IProcurementOrderInterface {

    interface IProcurementOrderPresenter {
        /**
         * page and limit page the results for the given keyword.
         */
        void getData(String keyword, int page, int limit);

        /**
         * Takes no arguments, while the department loaders of the supply entry contracts take an
         * OrderPermissionDept.
         */
        void getDeptData();

        void getImgList(ClothingIdForm clothingIdForm);

        void getGoodsData(ClothingInfoSingleForm sigForm, boolean isToday);

        //获取单个商品
        void getClothingSingle(ClothingInfoSingleForm sigForm, Sku sku, boolean isAdd);

        /**
         * addSaleOrder, updateOrder and modifyOrder all take the same AddProcurementOrderDTO type.
         * The view has addDataSuccess, updateOrderSuccess and modifySuccess callbacks whose names
         * match them.
         */
        void addSaleOrder(AddProcurementOrderDTO form);

        void updateOrder(AddProcurementOrderDTO form);

        void modifyOrder(AddProcurementOrderDTO form);

        /**
         * Takes a PurchaseIdForm, while the two detail loaders below take an OrderIdForm.
         */
        void deleteOrder(PurchaseIdForm idForm);

        //获取订单详情
        void getsaleordersingle(OrderIdForm OrderIdForm);

        //获取订单详情
        void getSaleData(OrderIdForm OrderIdForm);

        /**
         * The view has getShareSuccess, which takes a url string, with a name that matches this
         * request.
         */
        void getShareUrl(OrderIdBean idBean);

        /**
         * The view has refreshCsrSuccess, which takes a list of FreshenClothingPriceDTO, with a
         * name that matches this request.
         */
        void refreshCsrPrice(FreshenForm idForm);

    }

    interface IProcurementOrderView extends IBaseView {
        /**
         * Exposes the view's RxJava CompositeDisposable, a container whose added disposables can
         * all be disposed with one dispose or clear call.
         */
        CompositeDisposable getMainSubscription();

        void getImgeListSuccess(List<ImageUrlDto> data);

        void getDeptDataSuccess(List<CustomerDeptDTO> data);

        /**
         * Besides the DTO it carries two flags, isAdd and fromScan, unlike the isToday flag that
         * getGoodsData takes.
         */
        void getGoodsDataSuccess(SaleOrderClothingDTO dto, boolean isAdd, boolean fromScan);

        /**
         * Carries a Sku next to the DTO, the same type that getClothingSingle accepts.
         */
        void getClothingSingleSuccess(SaleOrderClothingDTO dto, Sku sku);

        void showStyleGoods(String styleNum);

        /**
         * Apart from getMainSubscription, this is the only member of the view that returns data
         * instead of receiving it.
         */
        List<SelectGoodItem> getSelectData();

        void addDataSuccess(String msg);

        /**
         * Receives a PageInfo of SupplyPageDTO, the paged shape that getData's page and limit
         * arguments describe.
         */
        void onSuccess(PageInfo<SupplyPageDTO> data);

        void onFail(String msg);

        /**
         * isModify lets one callback serve detail loads made both for viewing and for modifying.
         */
        void getDetailSuccess(PurchaseInfoSingleDTO dto, boolean isModify);


        /**
         * Receives a StockBackSingleDTO, a different type from the PurchaseInfoSingleDTO of
         * getDetailSuccess.
         */
        void getDetail2(StockBackSingleDTO dto);

        void getShareSuccess(String url);

        /**
         * Takes a raw clothing id string, while the presenter's getImgList takes a ClothingIdForm.
         */
        void getImageListData(String fromClothingId);

        //删除成功
        void deleteSuccess();

        //刷新客户报价
        void refreshCsrSuccess(List<FreshenClothingPriceDTO> list);

        //获取失败
        void getDetailFail(String msg);

        //更新成功
        void updateOrderSuccess(String msg);

        //更新所有cell
        void updateAll();

        //更新某一个cell
        void update(Sku sku, int position);

        //删除失败
        void deleteFail(String msg);

        //修改成功
        void modifySuccess(String msg, int position);

        //修改失败
        void mofifyFail(String msg);

        //单个删除
        void deleteItem(Sku sku, String skuId, boolean isDelete);

        //整个删除
        void deleteGroup(String clothingId);

        //更新editText价格
        void updateOtherPrice(String skuId, String clothingId, String otherPrice, Sku sku);

        //显示统一设置未设置的提示
        void noSetDefault(String msg);

        //动画显示多个View
        void changeEditPriceMode(boolean modify, View[] views);
    }
}
