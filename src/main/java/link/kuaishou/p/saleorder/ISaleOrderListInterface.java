/*
 * Defines the contract between a presenter and a view for screens that list, show and act on sale
 * orders, stock checks, stock in, stock out, stock transfers, stock returns and purchases. Every
 * presenter method returns void, so an outcome reaches the screen through the callbacks declared
 * in the view interface. Those callbacks mostly come in pairs: a success method carrying a page, a
 * DTO or a message, and a fail method carrying an error string. Several requests take a value
 * whose type reappears in a callback, so the view gets it back together with the result.
 */
package link.kuaishou.p.saleorder;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.customer.AddFeedbackInfoDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockFrom;
import link.kuaishou.m.mine.stock.AllotStockSingleDTO;
import link.kuaishou.m.procurement.PurchasePageDTO;
import link.kuaishou.m.procurement.PurchaseReturnPageDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.saleorder.AddOrderAccessoryDTO;
import link.kuaishou.m.saleorder.AddStockInForm;
import link.kuaishou.m.saleorder.AddStockOutDTO;
import link.kuaishou.m.saleorder.AddStockOutSendInfoDTO;
import link.kuaishou.m.saleorder.AllotPageDTO;
import link.kuaishou.m.saleorder.CancelData;
import link.kuaishou.m.saleorder.CancelForm;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.CsrCustomerInfoForm;
import link.kuaishou.m.saleorder.CustomerSaleOrderForm;
import link.kuaishou.m.saleorder.DisSaleOrderDTO;
import link.kuaishou.m.saleorder.DisSaleOrderPageForm;
import link.kuaishou.m.saleorder.GzhQrCodeDTO;
import link.kuaishou.m.saleorder.GzhQrCodeForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderClearFrom;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.OrderLeaveMsgForm;
import link.kuaishou.m.saleorder.PreOrderPageDTO;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SetTopForm;
import link.kuaishou.m.saleorder.ShareMiniProgram;
import link.kuaishou.m.saleorder.StockBackPageDTO;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.m.saleorder.StockCheckPageDTO;
import link.kuaishou.m.saleorder.StockCheckSingleDTO;
import link.kuaishou.m.saleorder.StockInPageDTO;
import link.kuaishou.m.saleorder.StockInPurchaseStockBackDTO;
import link.kuaishou.m.saleorder.StockInSingleDTO;
import link.kuaishou.m.saleorder.StockLeaveMsgForm;
import link.kuaishou.m.saleorder.StockOutIdForm;
import link.kuaishou.m.saleorder.StockOutPageDTO;
import link.kuaishou.m.saleorder.StockOutSendInfoDTO;
import link.kuaishou.m.saleorder.ToBeStockOutDetailDTO;
import link.kuaishou.m.saleorder.ToBeStockOutPageDTO;
import link.kuaishou.m.saleorder.UpdateOutAdressDTO;
import link.kuaishou.support.print.bean.StockOutSingleDTO;
import link.libcore.view.IBaseView;

import okhttp3.ResponseBody;

/**
 * 销售订单列表
 */
public interface ISaleOrderListInterface {
    /**
     * Every method here is void, so the call itself returns nothing to the caller and any data or
     * error has to come back through the view.
     */
    interface ISaleOrderListPresenter {
        /**
         * getsaleorderpage and getsaleorderpage2 take the same query form, and the view has
         * getDataSuccess and getDataSuccess2 with the same page type, so two lists can be filled
         * from one form type without mixing their results.
         */
        void getsaleorderpage(SaleOrderQueryForm form);

        void getsaleorderpage2(SaleOrderQueryForm form);

        /**
         * This takes the same query form as the page requests, but the view's getToConfirmSuccess
         * receives only an int count, not a page of orders.
         */
        void getsaleorderpageToConfirm(SaleOrderQueryForm form);

        /**
         * The view has separate getMoreDataSuccess and getMoreDataSuccess2 callbacks, so pages
         * that add to a list can be handled apart from a first load.
         */
        void getMoreSaleOrderPage(SaleOrderQueryForm form);

        void getMoreSaleOrderPage2(SaleOrderQueryForm form);

        void getPreOrderPage(SaleOrderQueryForm form);

        void getsaleordersingle(OrderIdForm orderIdForm);

        void updatePrintNum(OrderIdForm orderIdForm);

        void updatePrintNumByFinish(OrderIdForm orderIdForm);

        /**
         * Cancelling takes a CancelForm. The view reports the result as a plain message through
         * cancelSakeroderSuccess or Fail, and it also has several cancel toast callbacks that can
         * carry a message.
         */
        void cancelSakeroder(CancelForm cancelForm);

        /**
         * This is the only request here that takes paging as two plain ints instead of a form; the
         * shown code does not limit their range.
         */
        void getSaler(int pageNum, int pageSize);

        void getPayData();

        void getStockCheck(SaleOrderQueryForm queryForm);

        void getStockCheckDetail(OrderIdForm orderIdForm);

        void getStockIn(SaleOrderQueryForm queryForm);

        void getStockInDetail(OrderIdForm orderIdForm);

        void getStockPurIn(SaleOrderQueryForm queryForm);

        /**
         * needClearList is passed back unchanged in both getStockOutSuccess and getStockOutFail.
         * The view therefore learns which kind of load the result belongs to, even on failure,
         * without keeping the flag itself.
         */
        void getStockOut(SaleOrderQueryForm queryForm, boolean needClearList);

        void getStockOtDetail(OrderIdForm orderIdForm);

        void getReturnBackOrder(OrderIdForm orderIdForm);

        void getStockOutDetail(OrderIdForm orderIdForm);

        void getStockot(SaleOrderQueryForm queryForm);

        void getStockBack(SaleOrderQueryForm queryForm);

        void getStockBackDetail(OrderIdForm orderIdForm);

        /**
         * The detail model travels with the request and comes back in getShareSuccess next to the
         * returned string, so the view can share that order without keeping its own copy.
         */
        void getShareUrl(OrderIdBean orderId, SaleOrderDetailDTO model);
        /**
         * This is the stock-return variant, and its model comes back through getShareStockSuccess.
         * Both share requests report failure through the one getShareFail, which carries only a
         * message.
         */
        void getStockShareUrl(OrderIdBean orderId, StockBackSingleDTO model);

        void getPurch(SaleOrderQueryForm queryForm);

        void getToBeStockOut(SaleOrderQueryForm toBeStockoutFrom);

        void getToBeStockOutDetail(OrderIdForm orderIdForm);

        void getPurchRerurn(SaleOrderQueryForm queryForm);

        /**
         * saleOrderDetailDTO has the same type as the bean in getShareMiniSuccess, so the result arrives with
         * the order it belongs to.
         */
        void getShareMini(OrderIdBean orderIdBean, SaleOrderDetailDTO saleOrderDetailDTO);

        /**
         * The view's getVideoSuccess receives a raw OkHttp ResponseBody plus a request id string.
         * OkHttp requires that body to be read or closed once, or the connection it holds is not
         * released.
         */
        void getVideo(String string);

        /**
         * Success delivers an OssBucketBean, while getTokenFail takes no arguments, so the view
         * gets no error text for this request.
         */
        void getToken();

        void changeOutAddress(UpdateOutAdressDTO updateOutAdressDTO);

        void cancelStockCheck(CancelForm cancelForm);

        void allOrderStockIn(AddStockInForm updateOutAdressDTO);

        void allBackStockIn(AddStockInForm updateOutAdressDTO);

        void cancelStockIn(CancelForm cancelForm);

        void cancelStockAllot(CancelForm cancelForm);

        void cancelStockOut(CancelForm cancelForm);

        /**
         * allStockOut, addLockStockOut and addStockOut all take an AddStockOutDTO.
         * addStockOutFailToMsg hands that DTO type back with the message, so the view can reuse
         * the rejected input.
         */
        void allStockOut(AddStockOutDTO updateOutAdressDTO);

        void addLockStockOut(AddStockOutDTO updateOutAdressDTO);

        void addStockOut(AddStockOutDTO updateOutAdressDTO);

        void cancelStockBack(CancelForm cancelForm);

        void getCsrCustomerInfoPage(CsrCustomerInfoForm form);

        void getSupplyInfoPage(CsrCustomerInfoForm form);

        void lockOrder(OrderIdForm orderIdForm);

        void unLockOrder(OrderIdForm orderIdForm);

        /**
         * The view declares only getWxSuccess, taking a GzhQrCodeDTO, and no failure callback for
         * this request.
         */
        void getWxQrcode(GzhQrCodeForm wxQrcodeForm );
         /**
          * The public modifier changes nothing, because methods in an interface are implicitly
          * public.
          */
         public void getSalememberList(CustomerSaleOrderForm customerSaleOrderForm);

         void leaveMsg(OrderLeaveMsgForm leaveMsgForm);

        void leaveMsg2(StockLeaveMsgForm leaveMsgForm);
        void confirmData(AddFeedbackInfoDTO mAddDto);

        void getImgList(ClothingIdForm imgListForm);

        void addImage(AddOrderAccessoryDTO accessoryDTO);

        /**
         * Because the parameter is a boxed Integer, the type allows null. The result arrives as a
         * list of CustomerDeptDTO, and getDeptDataFail carries no message.
         */
        void getDeptData(Integer deptId);

        void getDisSaleOrder(DisSaleOrderPageForm disSaleOrderPageForm);

        /**
         * Adding and updating send info both take AddStockOutSendInfoDTO, so one form object can
         * serve both.
         */
        void addStockoutSendInfo(AddStockOutSendInfoDTO addStockoutSendInfoDTO);

        void updateStockoutSendInfo(AddStockOutSendInfoDTO updateAdressDTO);

        void updateClearAccount(OrderClearFrom clearFrom);

        void getStockoutSendInfo(StockOutIdForm stockOutIdForm);
        /**
         * The view declares refreshStockSuccess with a list of DeptClothingSkuStockDTO and no
         * matching failure method.
         */
        void refreshStock(DeptClothingSkuStockFrom clothingIdForm);

        void setOrderTop(SetTopForm topForm);

        void confirmOrder(OrderIdForm orderIdForm);
        /**
         * The view's getAllowModifyDateSuccess receives an OrderIdForm, the same type this request
         * sends.
         */
        void getAllowModifyDate(OrderIdForm orderIdForm);

        void unlockforeverOrder(OrderIdForm form);

        void cancelstockoutsendinfo(OrderIdForm orderIdForm);
        void changeOrderAddress(UpdateOutAdressDTO updateOutAdressDTO);

        /**
         * This has the same signature as getStockOut, including the needClearList flag.
         */
        void getStockOutNew(SaleOrderQueryForm queryForm, boolean needClearList);

    }

    /**
     * Most results arrive as a Success and Fail pair. Failures are a String message, apart from a
     * few no-argument forms such as getTokenFail, updatePrintNumFail and addImageFail.
     */
    interface ISaleOrderListView extends IBaseView {
        /**
         * CompositeDisposable is an RxJava container. Calling dispose or clear on it disposes
         * every Disposable added so far, so subscriptions registered through this accessor can all
         * be ended together.
         */
        CompositeDisposable getMainSubscription();

        void getTokenSuccess(OssBucketBean ossBucketBean);
        void getTokenFail();

        /**
         * PageInfo is generic, so each list callback states its own row type; here the rows are
         * SaleOrderPageDTO.
         */
        void getDataSuccess(PageInfo<SaleOrderPageDTO> pageInfo);

        void getDisSaleOrderSuccess(DisSaleOrderDTO flag);
        void getDisSaleOrderFail(String msg);

        void getDataSuccess2(PageInfo<SaleOrderPageDTO> pageInfo);

        void getDataFail(String msg);

        void getDataFail2(String msg);

        void getCustomerSuccess(PageInfo<CustomerItem> t);

        void getCustomerFail(String msg);

        void getSalerSuccess(PageInfo<SaleMemberListDTO> t);

        void getSalerFail(String msg);

        void getMoreDataSuccess(PageInfo<SaleOrderPageDTO> pageInfo);

        void getMoreDataSuccess2(PageInfo<SaleOrderPageDTO> pageInfo);

        void getMoreDataFail(String msg);
        void getMoreDataFail2(String msg);

        void getPreOrderPageSuccess(PageInfo<PreOrderPageDTO> pageInfo);
        void getPreOrderPageFail(String msg);

        void getDetailSuccess(SaleOrderDetailDTO saleOrderDetailBean);

        void getDetailFail(String msg);

        void updatePrintNumSuccess();

        void updatePrintNumFail();

        void updatePrintNumByFinishSuccess();

        void cancelSakeroderSuccess(String msg);

        void cancelSakeroderFail(String msg);

        void getPayDataSuccess(List<SaleOrderShopPayDTO> data);

        void getStockInSuccess(PageInfo<StockInPageDTO> t);

        void getStockInFail(String msg);

        void getStockPurInSuccess(PageInfo<StockInPurchaseStockBackDTO> t);

        void getStockBackSuccess(PageInfo<StockBackPageDTO> t);

        void getStockBackFail(String msg);

        /**
         * The flag here is the same one the caller passed to getStockOut or getStockOutNew,
         * returned as is.
         */
        void getStockOutSuccess(PageInfo<StockOutPageDTO> t, boolean needClearList);

        void getStockOutFail(String msg, boolean needClearList);

        void getStockOtSuccess(PageInfo<AllotPageDTO> t);

        void getStockOtFail(String msg);

        void getStockInDetailSuccess(StockInSingleDTO t);

        void getStockInDetailFail(String msg);

        void getStockBackDetailSuccess(StockBackSingleDTO t);

        void getStockBackDetailFail(String msg);

        void getStockOutDetailSuccess(StockOutSingleDTO t);

        void getStockOutDetailFail(String msg);

        void getStockOtDetailSuccess(AllotStockSingleDTO t);

        void getStockOtDetailFail(String msg);

        //check
        void getStockCheckSuccess(PageInfo<StockCheckPageDTO> t);

        /**
         * This gives only a count, not a page of rows.
         */
        void getToConfirmSuccess(int count);

        void getStockCheckFail(String msg);

        void getStockCheckDetailSuccess(StockCheckSingleDTO t);

        void getStockCheckDetailFail(String msg);


        /**
         * data is a plain String, and bean is the detail model that was supplied with the share
         * request.
         */
        void getShareSuccess(String data, SaleOrderDetailDTO bean);

        void getShareStockSuccess(String data, StockBackSingleDTO bean);

        void getShareFail(String msg);

        /**
         * ShareMiniProgram carries the share payload, and bean is the order passed to
         * getShareMini.
         */
        void getShareMiniSuccess(ShareMiniProgram data, SaleOrderDetailDTO bean);

        void getPurChSuccess(PageInfo<PurchasePageDTO> purchasePageDTOS);

        void getPurChFail(String msg);

        /**
         * requestId lets the view match a body to the string it requested, since the body itself
         * carries no such key.
         */
        void getVideoSuccess(ResponseBody body, String requestId);

        void getToBeStockOutSuccess(PageInfo<ToBeStockOutPageDTO> t);

        void getToBeStockOutFail(String msg);

        void getToBeStockOutDetailSuccess(ToBeStockOutDetailDTO s);

        void getToBeStockOutDetailFail(String msg);

        void getPurChReturnSuccess(PageInfo<PurchaseReturnPageDTO> purchasePageDTOS);

        void getPurChReturnFail(String msg);

        void getReturnBackOrderSuccess(SaleOrderDetailDTO saleOrderDetailDTO);

        void updateOutSuccess();

        void updateOutFail(String msg);

        void cancelStockCheckSuccess(String msg);

        void cancelStockCheckFail(String msg);

        void allOrderStockInSuccess(String msg);

        void allOrderStockInFail(String msg);

        void allBackStockInSuccess(String msg);

        void allBackStockInFail(String msg);

        //入库
        void cancelStockInSuccess(String msg);

        void cancelStockInFail(String msg);

        //调拨
        void cancelStockOtSuccess(String msg);

        void cancelStockOtFail(String msg);

        //出库
        void cancelStockOutSuccess(String msg);

        void cancelStockOutFail(String msg);

        void addAllOutSuccess(String msg);

        void addStockOutSuccess(String msg);

        /**
         * Success for a locked stock out has no message, while failure does.
         */
        void addLockOutSuccess();

        void addLoackOutFail(String msg);

        void addStockOutFail(String msg);

        /**
         * This differs from addStockOutFail in that it also returns the DTO that was submitted.
         */
        void addStockOutFailToMsg(String msg, AddStockOutDTO updateOutAdressDTO);

        void cancelStockBackSuccess(String msg);

        void cancelStockBackFail(String msg);

        void lockOrderSuccess(String msg);

        void lockOrderFail(String msg);

        void unlockOrderSuccess(String msg);

        void unlockOrderFail(String msg);

        void getWxSuccess(GzhQrCodeDTO data);
        void getSalememberSuccess(PageInfo<SaleMemberListDTO> t);
        void getSalememberFail(String msg);

        void confirmOrderSuccess();
        /**
         * The same form type that was sent comes back as the result.
         */
        void getAllowModifyDateSuccess(OrderIdForm data);

        void leaveSuccess(String msg);

        void leaveFail(String msg);
        void leaveStockSuccess(String msg);

        void leaveStockFail(String msg);
        void addImageSuccess();

        void addImageFail();

        void getImgeListSuccess(List<ImageUrlDto> data);

        void getSupplySuccess(PageInfo<SupplyPageDTO> pageInfo);

        void getSupplyFail(String msg);

        /**
         * These toast callbacks each carry a message for a cancel attempt and are separate from
         * the cancel Success and Fail methods.
         */
        void cancelInShouldToast(String msg);

        void cancelOutShouldToast(String msg);

        void cancelReturnShouldToast(String msg);

        void cancelShouldToast(String msg);

        void cancelShouldToast2(String msg);

        /**
         * This variant also passes CancelData and an int type together with the message.
         */
        void cancelShouldToast3(CancelData cancelData,String msg,int type);
        void getDeptDataSuccess(List<CustomerDeptDTO> data);

        void getDeptDataFail();

        void getStockoutSendInfoSuccess(StockOutSendInfoDTO data);

        void getStockoutSendInfoFail(String msg);

        void addStockoutSendInfoSuccess(String msg);

        void addStockoutSendInfoFail(String msg);
        /** ********************
         *  刷新仓库库存数据
         */
        void refreshStockSuccess(List<DeptClothingSkuStockDTO> data);

        void setTopSuccess();

        void updateClearSuccess();

        /**
         * Cancelling send info reports both failure and success as a single String.
         */
        void cancelSendInfoFail(String msg);

        void cancelSendInfoSuccess(String cancel_success);
    }
}
