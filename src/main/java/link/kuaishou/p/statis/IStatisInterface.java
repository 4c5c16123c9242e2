/*
 * Defines the contract between a statistics screen and its presenter. IStatisListPresenter takes
 * request forms for sales, trend, stock, procurement, reconciliation, allocation and shop data.
 * IStatisListView receives each result through a matching Success callback or a Fail callback.
 * Requests and callbacks pair by name and payload: getStatisStockSum(StatisStockForm) is answered
 * by getStatisStockSumSuccess(StatisStockSumDTO) or getStatisStockSumFail(String). Paged results
 * arrive wrapped in PageInfo and totals arrive as a single DTO. Several callbacks share one DTO
 * type, so changing such a type affects every result that uses it.
 */
package link.kuaishou.p.statis;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageDTO;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.Pay.ShopIdDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.dept.DeptShopDTO;
import link.kuaishou.m.mine.goods.ClothingNoDTO;
import link.kuaishou.m.mine.goods.ClothingPropertyForm;
import link.kuaishou.m.mine.goods.DesignerListDTO;
import link.kuaishou.m.mine.goods.ExportClothingSaleDetailDTO;
import link.kuaishou.m.mine.goods.GoodsSaleRequesetForm;
import link.kuaishou.m.mine.goods.MasterPropertyGroupDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.mine.shops.ShopInfoPageDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.CsrCustomerInfoForm;
import link.kuaishou.m.saleorder.CustomerSaleOrderForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.m.statis.ClothingStockReq;
import link.kuaishou.m.statis.ClothingStockSeqPageDTO;
import link.kuaishou.m.statis.ClothingStockSeqSumDTO;
import link.kuaishou.m.statis.CsrCustomerReconcileDTO;
import link.kuaishou.m.statis.CsrCustomerReconcileForm;
import link.kuaishou.m.statis.MemberListDTO;
import link.kuaishou.m.statis.ReconcileDTO;
import link.kuaishou.m.statis.ReconcileSeqPageDTO;
import link.kuaishou.m.statis.StatisAllotClothingPageDTO;
import link.kuaishou.m.statis.StatisAllotDeptDTO;
import link.kuaishou.m.statis.StatisAllotSumDTO;
import link.kuaishou.m.statis.StatisCheckStockSkuDTO;
import link.kuaishou.m.statis.StatisClothingSaleDTO;
import link.kuaishou.m.statis.StatisClothingSaleSumDTO;
import link.kuaishou.m.statis.StatisCsrCustomerAllDTO;
import link.kuaishou.m.statis.StatisCsrCustomerSaleDTO;
import link.kuaishou.m.statis.StatisCsrCustomerSaleSumDTO;
import link.kuaishou.m.statis.StatisDifClothingDTO;
import link.kuaishou.m.statis.StatisDifClothingSumDTO;
import link.kuaishou.m.statis.StatisDisClothingDTO;
import link.kuaishou.m.statis.StatisDisClothingSumDTO;
import link.kuaishou.m.statis.StatisSaleForm;
import link.kuaishou.m.statis.StatisShopMemberAllDTO;
import link.kuaishou.m.statis.StatisShopPayAllDTO;
import link.kuaishou.m.statis.StatisShopSaleDetailDTO;
import link.kuaishou.m.statis.StatisShopSaleSumDTO;
import link.kuaishou.m.statis.StatisSkuSaleDTO;
import link.kuaishou.m.statis.StatisStockClothingDTO;
import link.kuaishou.m.statis.StatisStockForm;
import link.kuaishou.m.statis.StatisStockSkuDTO;
import link.kuaishou.m.statis.StatisStockSumDTO;
import link.kuaishou.m.statis.StatisTrendSaleDTO;
import link.libcore.view.IBaseView;

public interface IStatisInterface {
    /**
     * The view side of the contract; it extends IBaseView, so an implementation must also meet
     * that interface's members.
     */
    interface IStatisListView extends IBaseView {

        /**
         * Exposes the view's RxJava CompositeDisposable. A CompositeDisposable lets many
         * subscriptions be added and then disposed in one call, so work registered here can be
         * cancelled together.
         */
        CompositeDisposable getMainSubscription();

        /**
         * Carries the export data for a getExcelData(GoodsSaleRequesetForm) request.
         */
        void getExcelDataSuccess(ExportClothingSaleDetailDTO data);

        void getTrendSuccess(StatisTrendSaleDTO data);

        /**
         * Sales results requested with a StatisSaleForm come back in the callbacks from here down
         * to getCustomerSumSuccess. Lists are paged in PageInfo and sums are single DTOs.
         */
        void getCustomerListSuccess(PageInfo<StatisCsrCustomerSaleDTO> data);

        void getShopSuccess(PageInfo<StatisShopSaleDetailDTO> data);

        void getClothingListSuccess(PageInfo<StatisClothingSaleDTO> data);

        void getClothingListSkuSuccess(PageInfo<StatisSkuSaleDTO> data);

        void getCustomerSuccess(PageInfo<CustomerItem> data);

        void getShopSumSuccess(StatisShopSaleSumDTO data);

        void getClothingSumSuccess(StatisClothingSaleSumDTO data);

        void getCustomerSumSuccess(StatisCsrCustomerSaleSumDTO data);

        /**
         * getShopInfoPage and getMoreShopInfoPage take the same form and deliver the same PageInfo
         * type. Their results arrive through these two separate callbacks, so the view can handle
         * them differently.
         */
        void getShopInfoPageSuccess(PageInfo<ShopInfoPageDTO> data);

        void getShopMoreInfoPageSuccess(PageInfo<ShopInfoPageDTO> data);

        /**
         * StatisStockSkuDTO is the row type for the plain, out and in SKU lists. It is also the
         * row type for the out and in clothing lists, so a field change reaches all five.
         */
        void getStatisStockSkuSuccess(PageInfo<StatisStockSkuDTO> data);

        /**
         * The check variant uses its own StatisCheckStockSkuDTO, for both the SKU list and the
         * clothing list.
         */
        void getStatisStockCheckSkuSuccess(PageInfo<StatisCheckStockSkuDTO> data);

        void getStatisStockOutSkuSuccess(PageInfo<StatisStockSkuDTO> data);

        void getStatisStockInSkuSuccess(PageInfo<StatisStockSkuDTO> data);

        /**
         * StatisStockSumDTO is the payload of all four stock sums and of
         * getStatisProcureSumSuccess.
         */
        void getStatisStockSumSuccess(StatisStockSumDTO data);

        void getStatisStockCheckSumSuccess(StatisStockSumDTO data);

        void getStatisStockOutSumSuccess(StatisStockSumDTO data);

        void getStatisStockInSumSuccess(StatisStockSumDTO data);

        /**
         * StatisStockClothingDTO is shared with getStatisProcureClothingSuccess.
         */
        void getStatisStockClothingSuccess(PageInfo<StatisStockClothingDTO> data);

        void getStatisStockCheckClothingSuccess(PageInfo<StatisCheckStockSkuDTO> data);

        void getStatisStockOutClothingSuccess(PageInfo<StatisStockSkuDTO> data);

        void getStatisStockInClothingSuccess(PageInfo<StatisStockSkuDTO> data);

        /**
         * Reconcile pages of CsrCustomerReconcileDTO reach the view here, through
         * getLoadMoreSuccess and through getReSingleSuccess. The sum arrives as a single DTO of
         * the same type.
         */
        void getCsrcustomerreconcileSuccess(PageInfo<CsrCustomerReconcileDTO> data);

        void getCsrcustomerreconcileSumSuccess(CsrCustomerReconcileDTO data);

        void getShopPayListSuccess(List<SaleOrderShopPayDTO> data);

        void getReconcileSeqPageSuccess(PageInfo<ReconcileSeqPageDTO> data);

        void getSaleOrderSingleSuccess(SaleOrderDetailDTO data);

        /**
         * isRefresh is the same flag the caller passed to getReconcile. It comes back with the
         * data so the view can decide how to apply the result.
         */
        void getReconcileSuccess(ReconcileDTO data, boolean isRefresh);

        void getImgeListSuccess(List<ImageUrlDto> list);

        void getSupplySuccess(PageInfo<SupplyPageDTO> list);

        void getPropertyInfoSuccess(List<MasterPropertyGroupDTO> list);

        void getDeptShopListSuccess(List<DeptShopDTO> list);

        /**
         * Fail callbacks from here on take the error message as a String for the view to show.
         */
        void getProcureFail(String msg);

        void getStockFail(String msg);

        void getTrendFail(String msg);

        void getShopFail(String msg);

        void getClothingSumFail(String msg);

        void getShopSumFail(String msg);

        void getCustomerFail(String msg);

        void getCustomerSumFail(String msg);

        void getCustomeListFail(String msg);

        void getClothingListFail(String msg);

        void getClothingListSkuFail(String msg);

        void getShopInfoPageFail(String msg);

        void getShopMoreInfoPageFail(String msg);

        void getStatisStockSkuFail(String msg);

        void getStatisStockCheckSkuFail(String msg);

        void getStatisStockOutSkuFail(String msg);

        void getStatisStockInSkuFail(String msg);

        void getStatisStockSumFail(String msg);

        void getStatisStockCheckSumFail(String msg);

        void getStatisStockOutSumFail(String msg);

        void getStatisStockInSumFail(String msg);

        void getStatisStockClothingFail(String msg);

        void getStatisStockCheckClothingFail(String msg);

        void getStatisStockOutClothingFail(String msg);

        void getStatisStockInClothingFail(String msg);

        void getCsrcustomerreconcileFail(String msg);

        void getCsrcustomerreconcileSumFail(String msg);

        void getSalerSuccess(PageInfo<SaleMemberListDTO> data);

        void getClothingNoListSuccess(PageInfo<ClothingNoDTO> data);

        void getShopPayListFail(String msg);

        void getReconcileSeqPageFail(String msg);

        void getSalerFail(String msg);

        void getSaleOrderSingleFail(String msg);

        void getReconcileFail(String msg);

        void getLoadMoreSuccess(PageInfo<CsrCustomerReconcileDTO> data);

        /**
         * Pairs a reconcile page with an order number; it is the result of getReSingle.
         */
        void getReSingleSuccess(PageInfo<CsrCustomerReconcileDTO> data, String orderNo);

        void getMyShopsListSuccess(List<CurrentShopDTO> data);

        void getDesignerListSuccess(DesignerListDTO data);

        /**
         * Has no payload; it signals that setCurrentShop(shopId) succeeded.
         */
        void setCurrentShopSuccess();

        void getPropertyInfoFail(String msg);

        void getSupplyFail(String msg);

        void getMyShopsListFail(String msg);

        void getDesignerListFail(String msg);

        void setCurrentShopFail(String msg);

        void getDeptDataSuccess(List<CustomerDeptDTO> data);

        /**
         * getDeptDataFail and getDeptShooListFail take no message, unlike the other Fail callbacks
         * here.
         */
        void getDeptDataFail();

        void getDeptShooListFail();

        void getStatisProcureClothingSuccess(PageInfo<StatisStockClothingDTO> data);

        void getStatisProcureSumSuccess(StatisStockSumDTO statisStockSumDTO);

        void getStatisProcureClothingFail(String meg);

        void getStatisProcureSumFail(String meg);

        /**
         * The Dis and Send groups share StatisDisClothingDTO for pages and StatisDisClothingSumDTO
         * for sums.
         */
        void getStatisDisClothingSuccess(PageInfo<StatisDisClothingDTO> data);

        void getStatisDisClothingSumSuccess(StatisDisClothingSumDTO statisDisClothingSumDTO);

        void getStatisDisClothingFail(String meg);

        void getStatisDisClothingSumFail(String meg);

        void getStatisSendClothingSuccess(PageInfo<StatisDisClothingDTO> data);

        void getStatisSendClothingSumSuccess(StatisDisClothingSumDTO statisDisClothingSumDTO);

        void getStatisSendClothingFail(String meg);

        void getStatisSendClothingSumFail(String meg);

        /**
         * The dif group pairs a page callback with a sum callback named getStatsisifClothingSum…
         * Presenter requests with the same names answer each of them.
         */
        void getStatisdifClothingSuccess(PageInfo<StatisDifClothingDTO> data);

        void getStatsisifClothingSumSuccess(StatisDifClothingSumDTO statisDifClothingSumDTO);

        void getStatisdifClothingFail(String meg);

        void getStatsisifClothingSumFail(String meg);

        /**
         * The Tb group reports three results: a clothing page, a sum and a department breakdown.
         * Each has its own Fail callback.
         */
        void getStatisTbClothingSuccess(PageInfo<StatisAllotClothingPageDTO> data);

        void getStatisTbSumSuccess(StatisAllotSumDTO statisAllotSumDTO);

        void getStatisTbDeptSuccess(StatisAllotDeptDTO statisAllotDeptDTO);

        void getStatisTbClothingFail(String meg);

        void getStatisTbSumFail(String meg);

        void getStatisTbDeptFail(String meg);

        void getStatisShopMemberSuccess(List<MemberListDTO> data);

        void getStatisShopMemberFail(String meg);

        void getStockBackSingleSuccess(StockBackSingleDTO stockBackSingleDTO);

        void getStockBackSingleFail(String meg);

        void getStatisShopMemberAllSuccess(List<StatisShopMemberAllDTO> data);

        void getStatisShopMemberAllFail(String meg);

        void getStatisCsrCustomerAllSuccess(List<StatisCsrCustomerAllDTO> data);

        void getStatisCsrCustomerAllFail(String meg);

        void getStatisShopPayAllSuccess(List<StatisShopPayAllDTO> data);

        void getStatisShopPayAllFail(String meg);

        /**
         * The stock and Procure sequence callbacks share ClothingStockSeqPageDTO and
         * ClothingStockSeqSumDTO. Their requests all take a ClothingStockReq.
         */
        void getclothingstockseqpageSuccess(PageInfo<ClothingStockSeqPageDTO> data);

        void getclothingstockseqsumSuccess(ClothingStockSeqSumDTO data);

        void getclothingProcureseqpageSuccess(PageInfo<ClothingStockSeqPageDTO> data);

        void getclothingProcureseqsumSuccess(ClothingStockSeqSumDTO data);
    }

    /**
     * The request side of the contract. Every method returns void, so results reach the caller
     * only through the view callbacks.
     */
    interface IStatisListPresenter {

        /**
         * Uses the GoodsSaleRequesetForm type; the other sales queries use StatisSaleForm.
         */
        void getExcelData(GoodsSaleRequesetForm requestForm);

        void getStatisTrend(StatisSaleForm statisSaleForm);

        void getStatisCustomerList(StatisSaleForm statisSaleForm);

        void getShopInfoPage(StatisSaleForm statisSaleForm);

        void getMoreShopInfoPage(StatisSaleForm statisSaleForm);

        void getStatisShop(StatisSaleForm statisSaleForm);

        void getStatisClothingList(StatisSaleForm statisSaleForm);

        void getStatisClothingListSku(StatisSaleForm statisSaleForm);

        void getStatisCustomerSum(StatisSaleForm statisSaleForm);

        void getStatisShopSum(StatisSaleForm statisSaleForm);

        void getStatisClothingSum(StatisSaleForm statisSaleForm);

        /**
         * StatisStockForm drives the stock, check, out, in, procure, Dis, Send, dif and Tb
         * requests alike.
         */
        void getStatisStockSku(StatisStockForm statisStockForm);

        void getStatisStockCheckSku(StatisStockForm statisStockForm);

        void getStatisStockOutSku(StatisStockForm statisStockForm);

        void getStatisStockInSku(StatisStockForm statisStockForm);

        void getStatisStockSum(StatisStockForm statisStockForm);

        void getStatisStockCheckSum(StatisStockForm statisStockForm);

        void getStatisStockOutSum(StatisStockForm statisStockForm);

        void getStatisStockInSum(StatisStockForm statisStockForm);

        void getStatisStockClothing(StatisStockForm statisStockForm);

        void getStatisStockCheckClothing(StatisStockForm statisStockForm);

        void getStatisStockOutClothing(StatisStockForm statisStockForm);

        void getStatisStockInClothing(StatisStockForm statisStockForm);

        /**
         * CsrCustomerReconcileForm is taken by five requests: getCsrcustomerreconcile,
         * getCsrcustomerreconcileSum, getReconcileSeqPage, getReconcile and getReSingle.
         */
        void getCsrcustomerreconcile(CsrCustomerReconcileForm csrCustomerReconcileForm);

        void getCsrcustomerreconcileSum(CsrCustomerReconcileForm csrCustomerReconcileForm);

        /**
         * Takes the same CsrCustomerInfoForm type as getSupplyInfoPage.
         */
        void getCsrCustomerInfoPage(CsrCustomerInfoForm csrCustomerInfoForm);

        /**
         * This ShopIdDTO is the one from the mine.Pay package.
         */
        void getShopPayList(ShopIdDTO shopIdDTO);

        void getReconcileSeqPage(CsrCustomerReconcileForm csrCustomerReconcileForm);

        void getSaleOrderSingle(OrderIdForm orderIdForm);

        /**
         * The isRefresh flag is handed back unchanged in getReconcileSuccess.
         */
        void getReconcile(CsrCustomerReconcileForm csrCustomerReconcileForm, boolean isRefresh);

        void getImgList(ClothingIdForm clothingIdForm);

        void getSupplyInfoPage(CsrCustomerInfoForm csrCustomerInfoForm);

        void getPropertyInfo(ClothingPropertyForm clothingPropertyForm);

        /**
         * getDeptShopList, getMyShopsList, getDesignerList and getDeptData take no arguments.
         */
        void getDeptShopList();

        void getClothingNoList(PageDTO pageDTO);

        void getMyShopsList();

        void getDesignerList();

        void setCurrentShop(String shopId);

        void getDeptData();

        void getStatisProcureClothing(StatisStockForm statisStockForm);

        void getStatisProcureSum(StatisStockForm statisStockForm);

        void getStatisDisClothing(StatisStockForm statisStockForm);

        void getStatisDisClothingSum(StatisStockForm statisStockForm);

        void getStatisSendClothing(StatisStockForm statisStockForm);

        void getStatisSendClothingSum(StatisStockForm statisStockForm);

        void getStatisdifClothing(StatisStockForm statisStockForm);

        void getStatsisifClothingSum(StatisStockForm statisStockForm);

        void getStatisTbClothing(StatisStockForm statisStockForm);

        void getStatisTbSum(StatisStockForm statisStockForm);

        void getStatisTbDept(StatisStockForm statisStockForm);

        /**
         * The shop member, customer and shop pay "All" requests take no arguments. Their list
         * results come back through the matching Success callbacks.
         */
        void getStatisShopMember();

        void getSalememberList(CustomerSaleOrderForm form);

        void getStockBackSingle(OrderIdForm orderIdForm);

        void getStatisShopMemberAll();

        void getStatisCsrCustomerAll();

        void getStatisShopPayAll();

        void getReSingle(CsrCustomerReconcileForm csrCustomerReconcileForm);

        /**
         * Stock and Procure sequence requests each come in a page form and a sum form. Both forms
         * take the same ClothingStockReq.
         */
        void getclothingstockseqpage(ClothingStockReq stockReq);

        void getclothingstockseqsum(ClothingStockReq stockReq);

        void getclothingProcureseqpage(ClothingStockReq stockReq);

        void getclothingProcureseqsum(ClothingStockReq stockReq);
    }
}
