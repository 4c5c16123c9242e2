/*
 * Declares the Retrofit service for goods coming into stock. It covers transfers between
 * warehouses: create, modify, void, delete, list, load, receive all in one step, and save a
 * transfer receipt. It also covers stock-in records for purchases, purchase returns, orders and
 * plain additions, with their lists, details, voiding and page summary amounts. The relative paths
 * span customerdept/, allot/ and stockin/, and all resolve against the base URL of the Retrofit
 * instance that creates this interface. Each method sends its BaseHttpBean as a JSON POST body and
 * returns an Observable of the server's WebApiResult wrapper.
 */
package link.kuaishou.support.retrofit.services;

import io.reactivex.Observable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.goods.StockDto;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.mine.stock.AllotStockSingleDTO;
import link.kuaishou.m.procurement.ToBeStockInDetailDTO;
import link.kuaishou.m.saleorder.AllotPageDTO;
import link.kuaishou.m.saleorder.CancelData;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.StockInPageDTO;
import link.kuaishou.m.saleorder.StockInPurchaseStockBackDTO;
import link.kuaishou.m.saleorder.StockInSingleDTO;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * addAllot, modifyAllot, addAllotStockIn, addpurchasestockin, addbackstockin, addorderstockin and
 * addstockin all decode an OrderIdBean. The four summary calls, getAllotToBeStockInDetail,
 * getToBeBackStockInDetail, getToBeOrderStockInDetail and getToBeStockInDetail, share the
 * ToBeStockInDetailDTO payload and differ only in path. cancelAllot decodes the same
 * AllotStockSingleDTO as getAllotSingle, while canclestockin decodes CancelData. deleteAllot and
 * AllotAllIn declare no payload type. The goods list here is parsed as PageInfo, not the
 * CheckGoodsPage used in StockCheckApi.
 */
public interface StockInApi {

    /**
     * 获取客户部门列表
     * @param bean
     */
    @POST("customerdept/getCustomerDeptList")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<List<StockDto>>> getCustomerDeptList(@Body BaseHttpBean bean);

    /**
     * 获取可以调拨的仓库列表
     * @param bean
     */
    @POST("allot/getDeptShopList")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<List<CurrentShopDTO>>> getDeptShopList(@Body BaseHttpBean bean);

    /**
     * 添加调拨
     * @param bean
     */
    @POST("allot/addAllot")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<OrderIdBean>> addAllot(@Body BaseHttpBean bean);

    /**
     * 修改调拨
     * @param bean
     */
    @POST("allot/modifyAllot")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<OrderIdBean>> modifyAllot(@Body BaseHttpBean bean);

    /**
     * 调拨作废
     * @param bean
     */
    @POST("allot/cancelAllot")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<AllotStockSingleDTO>> cancelAllot(@Body BaseHttpBean bean);

    /**
     * 删除调拨订单
     * @param bean
     */
    @POST("allot/deleteAllot")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> deleteAllot(@Body BaseHttpBean bean);

    /**
     * 获取调拨的筛选列表
     * @param bean
     */
    @POST("allot/getAllotPage")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<PageInfo<AllotPageDTO>>> getAllotPage(@Body BaseHttpBean bean);

    /**
     * 获取调拨详情
     * @param bean
     */
    @POST("allot/getAllotSingle")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<AllotStockSingleDTO>> getAllotSingle(@Body BaseHttpBean bean);

    /**
     * 获取页面汇总金额
     * @param bean
     */
    @POST("stockin/getAllotToBeStockInDetail")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<ToBeStockInDetailDTO>> getAllotToBeStockInDetail(@Body BaseHttpBean bean);

    /**
     * 调拨一键入库
     * @param bean
     */
    @POST("allot/AllotAllIn")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> AllotAllIn(@Body BaseHttpBean bean);

    /**
     * 调拨入库保存
     * @param bean
     */
    @POST("stockin/addAllotStockIn")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<OrderIdBean>> addAllotStockIn(@Body BaseHttpBean bean);

    /**
     * 获取入库的筛选列表
     * @param bean
     */
    @POST("stockin/getstockinpage")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<PageInfo<StockInPageDTO>>> getstockinpage(@Body BaseHttpBean bean);

    /**
     * 获取入库详情
     * @param bean
     */
    @POST("stockin/getstockinsingle")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<StockInSingleDTO>> getstockinsingle(@Body BaseHttpBean bean);

    /**
     * 获取采购退货入库的筛选列表
     * @param bean
     */
    @POST("stockin/getStockInPurchaseStockBackPage")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<PageInfo<StockInPurchaseStockBackDTO>>> getStockInPurchaseStockBackPage(@Body BaseHttpBean bean);

    /**
     * 获取页面汇总金额
     * @param bean
     */
    @POST("stockin/getToBeBackStockInDetail")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<ToBeStockInDetailDTO>> getToBeBackStockInDetail(@Body BaseHttpBean bean);

    /**
     * 入库作废
     * @param bean
     */
    @POST("stockin/canclestockin")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<CancelData>> canclestockin(@Body BaseHttpBean bean);

    /**
     * 获取页面汇总金额
     * @param bean
     */
    @POST("stockin/getToBeOrderStockInDetail")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<ToBeStockInDetailDTO>> getToBeOrderStockInDetail(@Body BaseHttpBean bean);

    /**
     * 获取页面汇总金额
     * @param bean
     */
    @POST("stockin/getToBeStockInDetail")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<ToBeStockInDetailDTO>> getToBeStockInDetail(@Body BaseHttpBean bean);

    /**
     * 获取商品列表</br>
     * @param bean
     */
    @POST("stockin/getclothinginfopage")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<PageInfo<ClothingInfoPageDTO>>> getclothinginfopage(@Body BaseHttpBean bean);

    /**
     * 根据商品ID获取商品基本信息</br>
     * @param bean
     */
    @POST("stockin/getclothinginfosingle")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<SaleOrderClothingDTO>> getclothinginfosingle(@Body BaseHttpBean bean);

    /**
     * 采购入库保存
     * @param bean
     */
    @POST("stockin/addpurchasestockin")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<OrderIdBean>> addpurchasestockin(@Body BaseHttpBean bean);

    /**
     * 采购退货入库保存
     * @param bean
     */
    @POST("stockin/addbackstockin")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<OrderIdBean>> addbackstockin(@Body BaseHttpBean bean);

    /**
     * 订货入库保存
     * @param bean
     */
    @POST("stockin/addorderstockin")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<OrderIdBean>> addorderstockin(@Body BaseHttpBean bean);

    /**
     * 添加入库
     * @param bean
     */
    @POST("stockin/addstockin")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<OrderIdBean>> addstockin(@Body BaseHttpBean bean);
}
