/*
 * Declares the purchasing, purchase-return, supplier and supplier-statement HTTP calls as a
 * Retrofit interface. Each method turns its BaseHttpBean into a JSON body and POSTs it to a path
 * under purchaseinfo/, purchasereturn/, supply/ or supplyaccountseq/, relative to the base URL of
 * the Retrofit instance that creates it. Every method returns an RxJava Observable, so that
 * Retrofit instance must have an RxJava call adapter. The network call happens on subscription,
 * and its result is wrapped in a WebApiResult whose type parameter sets how the response body is
 * converted. The methods share no state and need no call order among themselves.
 */
package link.kuaishou.support.retrofit.services;

import io.reactivex.Observable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.customer.AccountShareBean;
import link.kuaishou.m.mine.customer.CsrSeqDetailDto;
import link.kuaishou.m.procurement.DeleteProDto;
import link.kuaishou.m.procurement.PurchaseInfoSingleDTO;
import link.kuaishou.m.procurement.PurchasePageDTO;
import link.kuaishou.m.procurement.PurchaseReturnPageDTO;
import link.kuaishou.m.procurement.SupplyAccountSeqSingleDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.procurement.SupplySingleDTO;
import link.kuaishou.m.saleorder.CancelData;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.ShareBean;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The declared return type, not the path, decides how a response is read. getSupplySingle and
 * getSupplySingleTwo post to the same supply/getSupplySingle path but convert the reply into
 * SupplySingleDTO and SupplyPageDTO respectively. In the same way, purchase and return detail both
 * come back as PurchaseInfoSingleDTO, and both share-image calls come back as AccountShareBean.
 * Some names differ from their paths: getpurchaseReturnfopage posts to
 * purchasereturn/getpurchaseinfopage, and getaccountseqone posts to
 * supplyaccountseq/getaccountseqtwo. Create and modify calls for orders return OrderIdBean, cancel
 * calls return CancelData, and deletesupply returns DeleteProDto.
 */
public interface ProcurementApi {
    /**
     * 获取采购列表分页接口
     */
    @Headers("Content-Type: application/json")
    @POST("purchaseinfo/getpurchaseinfopage")
    Observable<WebApiResult<PageInfo<PurchasePageDTO>>> getpurchaseinfopage(@Body BaseHttpBean requestDTO);

    /**
     * 获取采退列表分页接口
     */
    @Headers("Content-Type: application/json")
    @POST("purchasereturn/getpurchaseinfopage")
    Observable<WebApiResult<PageInfo<PurchaseReturnPageDTO>>> getpurchaseReturnfopage(@Body BaseHttpBean requestDTO);

    /**
     * 获取订货商品分页列表
     */
    @Headers("Content-Type: application/json")
    @POST("purchaseinfo/getclothinginfopage")
    Observable<WebApiResult<PageInfo<ClothingInfoPageDTO>>> getclothinginfopage(@Body BaseHttpBean requestDTO);

    /**
     * 获取订货商品详情
     */
    @Headers("Content-Type: application/json")
    @POST("purchaseinfo/getclothinginfosingle")
    Observable<WebApiResult<SaleOrderClothingDTO>> getclothinginfosingle(@Body BaseHttpBean requestDTO);

    /**
     * 导入采购单
     */
    @Headers("Content-Type: application/json")
    @POST("purchaseinfo/importKdbPurchase")
    Observable<WebApiResult> importKdbPurchase(@Body BaseHttpBean requestDTO);

    /**
     * 获取采购订单单个接口（单个采购消息）
     */
    @Headers("Content-Type: application/json")
    @POST("purchaseinfo/getpurchaseinfosingle")
    Observable<WebApiResult<PurchaseInfoSingleDTO>> getpurchaseinfosingle(@Body BaseHttpBean requestDTO);

    /**
     * 获取采退订单单个接口
     */
    @Headers("Content-Type: application/json")
    @POST("purchasereturn/getPurchaseReturnSingle")
    Observable<WebApiResult<PurchaseInfoSingleDTO>> getPurchaseReturnSingle(@Body BaseHttpBean requestDTO);

    /**
     * 新增采购订单(增货)
     */
    @Headers("Content-Type: application/json")
    @POST("purchaseinfo/addpurchaseinfo")
    Observable<WebApiResult<OrderIdBean>> addpurchaseinfo(@Body BaseHttpBean requestDTO);

    /**
     * 新增采退订单(退货)
     */
    @Headers("Content-Type: application/json")
    @POST("purchasereturn/addpurchasereutrn")
    Observable<WebApiResult<OrderIdBean>> addpurchasereutrn(@Body BaseHttpBean requestDTO);

    /**
     * 新增欲采购订单
     */
    @Headers("Content-Type: application/json")
    @POST("purchaseinfo/modifyOfficialPurchaseInfo")
    Observable<WebApiResult<OrderIdBean>> modifyOfficialPurchaseInfo(@Body BaseHttpBean requestDTO);

    /**
     * 修改采购订单（采购消息）
     */
    @Headers("Content-Type: application/json")
    @POST("purchaseinfo/modifypurchaseinfo")
    Observable<WebApiResult<OrderIdBean>> modifypurchaseinfo(@Body BaseHttpBean requestDTO);

    /**
     * 修改采退订单（采退消息）
     */
    @Headers("Content-Type: application/json")
    @POST("purchasereturn/modifypurchasereturn")
    Observable<WebApiResult<OrderIdBean>> modifypurchasereturn(@Body BaseHttpBean requestDTO);



    /**
     * 删除采购
     */
    @Headers("Content-Type: application/json")
    @POST("purchaseinfo/deletepurchaseinfo")
    Observable<WebApiResult> deletepurchaseinfo(@Body BaseHttpBean requestDTO);

    /**
     * 删除退货信息
     */
    @Headers("Content-Type: application/json")
    @POST("purchasereturn/deletepurchasereturn")
    Observable<WebApiResult> deletepurchasereturn(@Body BaseHttpBean requestDTO);

    /**
     * 取消收货信息
     */

    @Headers("Content-Type: application/json")
    @POST("purchaseinfo/cancelpurchaseinfo")
    Observable<WebApiResult<CancelData>> cancelpurchaseinfo(@Body BaseHttpBean requestDTO);

    /**
     * 取消退货信息
     */
    @Headers("Content-Type: application/json")
    @POST("purchasereturn/cancelpurchasereturn")
    Observable<WebApiResult<CancelData>> cancelpurchasereturn(@Body BaseHttpBean requestDTO);

    /**
     * 全部入库
     */
    @Headers("Content-Type: application/json")
    @POST("purchaseinfo/allstockin")
    Observable<WebApiResult> allstockin(@Body BaseHttpBean requestDTO);

    /**
     * 全部出库
     */
    @Headers("Content-Type: application/json")
    @POST("purchasereturn/allout")
    Observable<WebApiResult> allout(@Body BaseHttpBean requestDTO);


    /**
     * 获取供应商列表分页接口
     */
    @Headers("Content-Type: application/json")
    @POST("supply/getsupplypage")
    Observable<WebApiResult<PageInfo<SupplyPageDTO>>> getsupplypage(@Body BaseHttpBean requestDTO);


    /**
     * 获取供货下采购列表
     */
    @Headers("Content-Type: application/json")
    @POST("supply/getsupplypagepurchase")
    Observable<WebApiResult<PageInfo<SupplyPageDTO>>> getsupplypagepurchase(@Body BaseHttpBean requestDTO);

    /**
     * 获取单个供应商
     */
    @Headers("Content-Type: application/json")
    @POST("supply/getSupplySingle")
    Observable<WebApiResult<SupplyPageDTO>> getSupplySingleTwo(@Body BaseHttpBean requestDTO);

    /**
     * 获取供应商品单个接口
     */
    @Headers("Content-Type: application/json")
    @POST("supply/getSupplySingle")
    Observable<WebApiResult<SupplySingleDTO>> getSupplySingle(@Body BaseHttpBean requestDTO);

    /**
     * 新增供货
     */
    @Headers("Content-Type: application/json")
    @POST("supply/addsupply")
    Observable<WebApiResult> addsupply(@Body BaseHttpBean requestDTO);

    /**
     * 修改供货
     */
    @Headers("Content-Type: application/json")
    @POST("supply/modifysupply")
    Observable<WebApiResult> modifysupply(@Body BaseHttpBean requestDTO);

    /**
     * 修改供货状态
     */
    @Headers("Content-Type: application/json")
    @POST("supply/modifysupplystatus")
    Observable<WebApiResult> modifysupplystatus(@Body BaseHttpBean requestDTO);

    /**
     * 调整期初余额
     */
    @Headers("Content-Type: application/json")
    @POST("supply/ajustopeningbalance")
    Observable<WebApiResult> ajustopeningbalance(@Body BaseHttpBean requestDTO);

    /**
     * 删除供货
     */
    @Headers("Content-Type: application/json")
    @POST("supply/deletesupply")
    Observable<WebApiResult<DeleteProDto>> deletesupply(@Body BaseHttpBean requestDTO);

    /**
     * 获取对账流水
     */
    @Headers("Content-Type: application/json")
    @POST("supplyaccountseq/getsupplyaccountseq")
    Observable<WebApiResult<SupplyAccountSeqSingleDTO>> getsupplyaccountseq(@Body BaseHttpBean requestDTO);

    /**
     * 对账流水详情生成分享图片
     *
     */
    @Headers("Content-Type: application/json")
    @POST("supplyaccountseq/getShareImageDetail")
    Observable<WebApiResult<AccountShareBean>> getShareImageDetail(@Body BaseHttpBean requestDTO);

    /**
     * 对账流水生成分享图片
     *
     */
    @Headers("Content-Type: application/json")
    @POST("supplyaccountseq/getaccountseqtwo")
    Observable<WebApiResult<AccountShareBean>> getaccountseqone(@Body BaseHttpBean requestDTO);

    /**
     * 获取对账流水分享token
     *
     */
    @Headers("Content-Type: application/json")
    @POST("supplyaccountseq/getAccountSeqShareToken")
    Observable<WebApiResult<ShareBean>> getAccountSeqShareToken(@Body BaseHttpBean requestDTO);

    /**
     * 对账流水详情
     */
    @Headers("Content-Type: application/json")
    @POST("supplyaccountseq/getsupplyaccountseqdetail")
    Observable<WebApiResult<CsrSeqDetailDto>> getsupplyaccountseqdetail(@Body BaseHttpBean requestDTO);

    /**
     * 新增流水
     */
    @Headers("Content-Type: application/json")
    @POST("supplyaccountseq/addsupplyaccountseq")
    Observable<WebApiResult> addsupplyaccountseq(@Body BaseHttpBean requestDTO);

    /**
     * 更新流水
     */
    @Headers("Content-Type: application/json")
    @POST("supplyaccountseq/updatesupplyaccountseq")
    Observable<WebApiResult> updatesupplyaccountseq(@Body BaseHttpBean requestDTO);

    /**
     * 删除流水
     */
    @Headers("Content-Type: application/json")
    @POST("supplyaccountseq/deletesupplyaccountseq")
    Observable<WebApiResult> deletesupplyaccountseq(@Body BaseHttpBean requestDTO);
}
