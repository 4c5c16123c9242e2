/*
 * Declares the two-sided contract for sales-order and stock-document screens: the presenter side
 * lists requests for orders, stock-in, stock-out, returns, checks, sharing, images and tokens, and
 * the view side lists the callbacks that carry results back. Most requests pair with a success
 * callback taking the loaded data or a message, and a failure callback taking a message; a few
 * failure callbacks take nothing. Paged results arrive as PageInfo, and several lists have
 * separate first-page and load-more callbacks. The view also exposes a CompositeDisposable through
 * getMainSubscription, the RxJava holder in which subscriptions are gathered so they can be
 * disposed of together.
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
import link.kuaishou.m.mine.shops.ShopInfoPageDTO;
import link.kuaishou.m.mine.stock.AllotStockSingleDTO;
import link.kuaishou.m.saleorder.AddBatchFrom;
import link.kuaishou.m.saleorder.AddOrderAccessoryDTO;
import link.kuaishou.m.saleorder.AddStockInForm;
import link.kuaishou.m.saleorder.AddStockOutDTO;
import link.kuaishou.m.saleorder.AddStockOutSendInfoDTO;
import link.kuaishou.m.saleorder.CancelData;
import link.kuaishou.m.saleorder.CancelForm;
import link.kuaishou.m.saleorder.CheckToBeOutForm;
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
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.ShareMiniProgram;
import link.kuaishou.m.saleorder.StockBackPageDTO;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.m.saleorder.StockCheckPageDTO;
import link.kuaishou.m.saleorder.StockCheckSingleDTO;
import link.kuaishou.m.saleorder.StockInPageDTO;
import link.kuaishou.m.saleorder.StockInSingleDTO;
import link.kuaishou.m.saleorder.StockLeaveMsgForm;
import link.kuaishou.m.saleorder.StockOutIdForm;
import link.kuaishou.m.saleorder.StockOutPageDTO;
import link.kuaishou.m.saleorder.StockOutSendInfoDTO;
import link.kuaishou.m.saleorder.ToBeStockOutDetailDTO;
import link.kuaishou.m.saleorder.ToBeStockOutPageDTO;
import link.kuaishou.m.saleorder.UpdateOutAdressDTO;
import link.kuaishou.m.statis.StatisSaleForm;
import link.kuaishou.m.statis.StatisShopMemberAllDTO;
import link.kuaishou.support.print.bean.StockOutSingleDTO;
import link.libcore.view.IBaseView;

import okhttp3.ResponseBody;

/**
 * Has no members of its own; it only groups the view and presenter contracts under one name.
 */
public interface ISalesDetailInterface {

    /**
     * Extends IBaseView, so an implementer must meet that base contract too; the ...Success
     * methods take decoded results and the ...Fail methods mostly take a message to show.
     */
    interface ISalesDetailView extends IBaseView {
        void getCustomerSuccess(PageInfo<CustomerItem> pageInfo);

        void getCustomerFail(String Msg);

        void getDeptDataSuccess(List<CustomerDeptDTO> list);

        /**
         * Unlike most failure callbacks this takes no message, so the view can react to the
         * failure but cannot report its cause.
         */
        void getDeptDataFail();

        /**
         * getDataSuccess and getMoreDataSuccess take the same PageInfo type, so which one is
         * called is the only sign of whether the page is a first page or a further one.
         */
        void getDataSuccess(PageInfo<SaleOrderPageDTO> data);

        void getDataFail(String msg);

        void getMoreDataSuccess(PageInfo<SaleOrderPageDTO> data);

        void getMoreDataFail(String msg);

        void getDetailSuccess(SaleOrderDetailDTO saleOrderDetailDTO);

        void getDetailFail(String msg);

        void getSalerSuccess(PageInfo<SaleMemberListDTO> data);

        void getSalerFail(String msg);

        void getSalememberSuccess(PageInfo<SaleMemberListDTO> data);

        void getSalememberFail(String msg);

        void getStockCheckSuccess(PageInfo<StockCheckPageDTO> data);

        void getStockCheckFail(String msg);

        void getStockCheckDetailSuccess(StockCheckSingleDTO data);

        void getStockCheckDetailFail(String msg);

        void getStockBackSuccess(PageInfo<StockBackPageDTO> data);

        void getStockBackFail(String msg);

        void getStockBackDetailSuccess(StockBackSingleDTO data);

        void getStockBackDetailFail(String msg);

        void getToBeStockOutSuccess(PageInfo<ToBeStockOutPageDTO> data);

        void getToBeStockOutFail(String msg);

        void getToBeStockOutDetailSuccess(ToBeStockOutDetailDTO data);

        void getToBeStockOutDetailFail(String msg);

        /**
         * One callback serves both first and further pages here: loadMore tells them apart, with
         * the same name and type as the flag getStockOut receives, and state carries an Integer
         * besides.
         */
        void getStockOutSuccess(PageInfo<StockOutPageDTO> data, boolean loadMore, Integer state);

        /**
         * Failure also carries loadMore, so a failed further page can be handled without clearing
         * a list already shown.
         */
        void getStockOutFail(String msg, boolean loadMore);

        void getStockOutDetailSuccess(StockOutSingleDTO data);

        void getStockOutDetailFail(String msg);

        void getStockInDetailSuccess(StockInSingleDTO data);

        void getStockInDetailFail(String msg);

        void getStockOtDetailSuccess(AllotStockSingleDTO data);

        void getStockOtDetailFail(String msg);

        void getStockInSuccess(PageInfo<StockInPageDTO> data);

        void getStockInFail(String msg);

        void cancelSendInfoSuccess(String msg);

        void cancelSendInfoFail(String msg);

        void getStockoutSendInfoSuccess(StockOutSendInfoDTO data);

        void getStockoutSendInfoFail(String msg);


        void getShopInfoPageFail(String msg);

        void getShopInfoPageSuccess(PageInfo<ShopInfoPageDTO> data);


        void getShopMoreInfoPageFail(String msg);

        void getShopMoreInfoPageSuccess(PageInfo<ShopInfoPageDTO> data);


        void getDisSaleOrderSuccess(DisSaleOrderDTO data);

        void getDisSaleOrderFail(String msg);

        /**
         * Success brings back the isLock string and the isPrint flag as well as the message, so
         * the view can choose its next step from this callback alone.
         */
        void addStockOutSuccess(String msg, String isLock, boolean isPrint);

        void addStockOutFail(String msg);


        /**
         * Takes no message, unlike addStockOutSuccess, while its failure partner addLoackOutFail
         * does take one.
         */
        void addLockOutSuccess();

        void addLoackOutFail(String msg);

        void cancelStockOtFail(String msg);


        void cancelStockOtSuccess(String msg);


        void cancelStockOutFail(String msg);


        /**
         * The ...ShouldToast callbacks are kept apart from the matching ...Fail methods; each
         * takes only a message except cancelShouldToast3, which also takes a CancelData, a name
         * and an int type.
         */
        void cancelInShouldToast(String msg);


        void cancelStockOutSuccess(String msg);


        void cancelOutShouldToast(String msg);


        void cancelReturnShouldToast(String msg);


        void cancelStockInFail(String msg);


        void cancelStockInSuccess(String msg);


        void cancelShouldToast(String msg);

        void cancelShouldToast2(String msg);


        void cancelShouldToast3(CancelData data, String name, int type);


        void cancelStockBackFail(String msg);


        void cancelStockBackSuccess(String msg);


        void cancelStockCheckFail(String msg);


        void cancelStockCheckSuccess(String msg);


        void cancelSakeroderSuccess(String msg);


        void cancelSakeroderFail(String msg);

        void lockOrderFail(String msg);

        void lockOrderSuccess(String msg);

        void unlockOrderSuccess(String msg);


        void unlockOrderFail(String msg);

        //        一键入库(获取默认)
        void allOrderStockInSuccess(String msg);

        void allOrderStockInFail(String msg);

        //        一键入库(获取之后存储)
        void allBackStockInSuccess(String msg);

        void allBackStockInFail(String msg);

        /**
         * Success hands back the order id as a string while checkFail takes nothing, so only the
         * success path tells the view which order was checked.
         */
        void checkSuccess(String orderId);

        void checkFail();

        void leaveSuccess(String msg);

        void leaveFail(String msg);

        void leaveStockSuccess(String msg);

        void leaveStockFail(String msg);

        void updatePrintNumSuccess();

        /**
         * The two print-count successes share one failure callback, updatePrintNumFail, which
         * takes no message; by name, which success arrives shows whether updatePrintNum or
         * updatePrintNumByFinish was used.
         */
        void updatePrintNumByFinishSuccess();

        void updatePrintNumFail();

        void getReturnBackOrderSuccess(SaleOrderDetailDTO data);

        /**
         * The detail object comes back beside the URL, so the view has the order at hand when it
         * builds the share; getShareFail is the one failure callback for both share kinds.
         */
        void getShareSuccess(String url, SaleOrderDetailDTO data);

        void getShareMiniSuccess(ShareMiniProgram url, SaleOrderDetailDTO data);

        void getShareFail(String msg);

        void updateOutSuccess();

        void updateOutFail(String msg);

        void updateClearSuccess();

        void addImageSuccess();

        void addImageFail();

        void getImgeListSuccess(List<ImageUrlDto> list);


        /**
         * Besides the message, the failure hands back the AddStockOutDTO, so the view can keep or
         * resend the request it built instead of rebuilding it.
         */
        void addStockOutFailToMsg(String msg, AddStockOutDTO addBean);

        void confirmOrderSuccess();

        void getPayDataSuccess(List<SaleOrderShopPayDTO> data);

        void getShareStockSuccess(String url, StockBackSingleDTO data);

        void setCurrentShopSuccess();

        void setCurrentShopFail(String msg);

        void refreshStockSuccess(List<DeptClothingSkuStockDTO> data);

        void addStockoutSendInfoSuccess(String msg);

        /**
         * Receives an OrderIdForm, the same type that getAllowModifyDate takes.
         */
        void getAllowModifyDateSuccess(OrderIdForm data);

        void addStockoutSendInfoFail(String msg);

        void addBatchSuccess(String msg);

        void addBatchFail(String msg);

        /**
         * Unlike the void callbacks, this is a query: the view answers its caller with a boolean.
         */
        boolean userDi();

        void getWxSuccess(GzhQrCodeDTO data);

        void getTokenSuccess(OssBucketBean data);

        void getTokenFail();

        void onFail(String msg);

        /**
         * The body is an OkHttp ResponseBody, a one-shot stream that can be read once and must be
         * closed after reading; videoType travels with it as a string.
         */
        void getVideoSuccess(ResponseBody body,String videoType);

        void getStatisShopMemberAllSuccess(List<StatisShopMemberAllDTO> result);

        void getStatisShopMemberAllFail(String msg);

        /**
         * Supplies the CompositeDisposable in which subscriptions made for this view can be
         * gathered, so that disposing it once ends all of them.
         */
        CompositeDisposable getMainSubscription();

        /**
         * A second set with the same four signatures as getDataSuccess through getMoreDataFail, so
         * results of two order-page queries, whose names match getsaleorderpage2 and
         * getMoreSaleOrderPage2, stay apart on one view.
         */
        void getDataSuccess2(PageInfo<SaleOrderPageDTO> data);

        void getDataFail2(String msg);

        void getMoreDataSuccess2(PageInfo<SaleOrderPageDTO> data);

        void getMoreDataFail2(String msg);


    }


    /**
     * Each request takes a form, an id or plain values and returns nothing, so results come back
     * through ISalesDetailView callbacks rather than return values.
     */
    interface ISalesDetailPresenter {
        void getCsrCustomerInfoPage(CsrCustomerInfoForm data);

        void getDeptData();

        /**
         * Takes a plain page number and size instead of a form; by name it answers through
         * getSalerSuccess or getSalerFail.
         */
        void getSaler(int pageNum, int pageSize);

        void getStockCheck(SaleOrderQueryForm data);

        void getStockCheckDetail(OrderIdForm data);

        void getStockBack(SaleOrderQueryForm data);

        void getStockBackDetail(OrderIdForm data);

        void getToBeStockOut(SaleOrderQueryForm data);

        void getToBeStockOutDetail(OrderIdForm data);

        /**
         * loadMore travels with the query; the stock-out view callbacks take a flag of the same
         * name, which is how first and further pages can be told apart.
         */
        void getStockOut(SaleOrderQueryForm data, boolean loadMore);

        void getStockOutDetail(OrderIdForm data);

        void getStockIn(SaleOrderQueryForm data);

        void getStockOtDetail(OrderIdForm data);

        void getStockInDetail(OrderIdForm data);

        void cancelstockoutsendinfo(OrderIdForm data);

        void getsendgetpage(SaleOrderQueryForm data, boolean isCheckLeftCount);

        void getStockoutSendInfo(StockOutIdForm data);

        void getsaleordersingle(OrderIdForm data);

        void getsaleorderpage(SaleOrderQueryForm data);

        void getsaleorderpage2(SaleOrderQueryForm data);

        void getShopInfoPage(StatisSaleForm data);

        void getMoreShopInfoPage(StatisSaleForm data);

        void getStatisShopMemberAll();

        void getMoreSaleOrderPage(SaleOrderQueryForm data);

        void getMoreSaleOrderPage2(SaleOrderQueryForm data);

        void getDisSaleOrder(DisSaleOrderPageForm data);

        /**
         * addStockOut, addLockStockOut and allStockOut all take the same AddStockOutDTO, so one
         * built request fits whichever of the three is called.
         */
        void addStockOut(AddStockOutDTO data);

        void addLockStockOut(AddStockOutDTO data);

        void allStockOut(AddStockOutDTO data);

        void cancelStockAllot(CancelForm data);

        void addStockoutSendInfo(AddStockOutSendInfoDTO data);

        void cancelStockOut(CancelForm data);

        void cancelStockIn(CancelForm data);

        void cancelStockBack(CancelForm data);

        void cancelStockCheck(CancelForm data);

        void cancelSakeroder(CancelForm data);

        /**
         * lockOrder, unlockforeverOrder and unLockOrder each take an OrderIdForm, so their
         * signatures differ only in name.
         */
        void lockOrder(OrderIdForm id);

        void unlockforeverOrder(OrderIdForm id);

        void unLockOrder(OrderIdForm id);

        //        一键入库(获取默认)
        void allOrderStockIn(AddStockInForm data);

        //        一键入库(获取之后存储)
        void allBackStockIn(AddStockInForm data);

        void checkNum(CheckToBeOutForm data);

        void leaveMsg(OrderLeaveMsgForm data);

        void leaveMsg2(StockLeaveMsgForm data);


        void updatePrintNum(OrderIdForm data);

        void updatePrintNumByFinish(OrderIdForm data);

        void getReturnBackOrder(OrderIdForm data);

        /**
         * saleOrderDetailDTO has the same type that getShareSuccess receives with the URL.
         */
        void getShareUrl(OrderIdBean orderIdBean, SaleOrderDetailDTO saleOrderDetailDTO);

        /**
         * Takes the same arguments as getShareUrl; by name its result is getShareMiniSuccess,
         * which gets a ShareMiniProgram instead of a URL string.
         */
        void getShareMini(OrderIdBean orderIdBean, SaleOrderDetailDTO saleOrderDetailDTO);

        /**
         * changeOutAddress and changeOrderAddress share the UpdateOutAdressDTO argument, so one
         * filled-in DTO fits either.
         */
        void changeOutAddress(UpdateOutAdressDTO data);

        void changeOrderAddress(UpdateOutAdressDTO data);

        void updateClearAccount(OrderClearFrom data);


        void addImage(AddOrderAccessoryDTO data);

        void getImgList(ClothingIdForm data);

        void confirmData(AddFeedbackInfoDTO data);

        void confirmOrder(OrderIdForm data);

        void getPayData();

        /**
         * Like getShareUrl but passes a StockBackSingleDTO, the same type as the second argument
         * of getShareStockSuccess.
         */
        void getStockShareUrl(OrderIdBean orderIdBean, StockBackSingleDTO stockBackSingleDTO);

        void setCurrentShop(String shopId);

        void refreshStock(DeptClothingSkuStockFrom data);

        /**
         * Takes the same AddStockOutSendInfoDTO as addStockoutSendInfo.
         */
        void updateStockoutSendInfo(AddStockOutSendInfoDTO data);

        void getAllowModifyDate(OrderIdForm orderId);

        void addstockoutsendinfobatch(AddBatchFrom orderId);

        void getToken();

        /**
         * Takes the video address as a plain string; the view's getVideoSuccess gets the raw
         * ResponseBody rather than a decoded object.
         */
        void getVideo(String videoUrl);

        void getWxQrcode(GzhQrCodeForm orderId);

        void getSalememberList(CustomerSaleOrderForm data);

    }
}
