/*
 * Declares the Retrofit service for goods leaving stock. It covers sales shipping and after-sale
 * return shipping, transfer stock-out, express delivery records, receiving addresses, print-count
 * settings and print records. It also covers order locking, batch adding from the cart, stock-out
 * voiding, and lists and summaries of pending and shipped records. Most paths sit under stockout/,
 * but a few go elsewhere: allot/AllotAllOut, customersaleorder/allOut and
 * csrcustomerinfo/getClothingSalePage. All of them resolve against the base URL of the Retrofit
 * instance that creates this interface. Each method posts its BaseHttpBean as JSON and returns an
 * Observable of the WebApiResult wrapper, sent only on subscription.
 */
package link.kuaishou.support.retrofit.services;

import io.reactivex.Observable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.AllowNumBean;
import link.kuaishou.m.saleorder.CancelData;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SendLocationBean;
import link.kuaishou.m.saleorder.SendPageSumDTO;
import link.kuaishou.m.saleorder.StockOutPageDTO;
import link.kuaishou.m.saleorder.StockOutSendInfoDTO;
import link.kuaishou.m.saleorder.ToBeStockOutDetailDTO;
import link.kuaishou.m.saleorder.ToBeStockOutPageDTO;
import link.kuaishou.m.statis.StatisClothingSaleDTO;
import link.kuaishou.support.print.bean.StockOutSingleDTO;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Java names and paths do not always match. updatePrintNum posts to updatePrintNumBef, and
 * updatePrintNumAft posts to updatePrintNumAft, with both decoding AllowNumBean. allout posts to
 * allOut. addstockout decodes OrderIdForm, while addstockoutone, addreturnstockOut and
 * addAllotStockOut decode OrderIdBean. getsendgetpage, getstockoutorderreturnpage, getstockoutpage
 * and getOtherSendGetPage all parse into PageInfo of StockOutPageDTO. The getToBe...Detail calls
 * share ToBeStockOutDetailDTO. The lock, unlock, express-info and record calls return a raw
 * WebApiResult, so callers get no typed payload from them. getstockoutsingle decodes the
 * StockOutSingleDTO from the print bean package.
 */
public interface StockOutApi {

    /**
     * 获取销售明细
     * @param bean
     */
    @POST("csrcustomerinfo/getClothingSalePage")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<PageInfo<StatisClothingSaleDTO>>> getClothingSalePage(@Body BaseHttpBean bean);

    /**
     * 获取销售发货页面汇总金额
     * @param bean
     */
    @POST("stockout/getToBeStockoutDetail")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<ToBeStockOutDetailDTO>> getToBeStockoutDetail(@Body BaseHttpBean bean);

    /**
     * 获取售后退货页面汇总金额
     * @param bean
     */
    @POST("stockout/getreturntobestockoutdetail")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<ToBeStockOutDetailDTO>> getreturntobestockoutdetail(@Body BaseHttpBean bean);

    /**
     * 根据发货信息查询出库列表</br>
     * @param bean
     */
    @POST("stockout/getsendgetpage")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<PageInfo<StockOutPageDTO>>> getsendgetpage(@Body BaseHttpBean bean);

    /**
     * 获取待发货列表</br>
     * @param bean
     */
    @POST("stockout/getToBeStockOutPage")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<PageInfo<ToBeStockOutPageDTO>>> getToBeStockOutPage(@Body BaseHttpBean bean);

    /**
     * 获取调拨退货页面汇总金额
     * @param bean
     */
    @POST("stockout/getAllotToBeStockOutDetail")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<ToBeStockOutDetailDTO>> getAllotToBeStockOutDetail(@Body BaseHttpBean bean);

    /**
     * 调拨一键出库
     * @param bean
     */
    @POST("allot/AllotAllOut")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> AllotAllOut(@Body BaseHttpBean bean);

    /**
     * 调拨出库保存
     * @param bean
     */
    @POST("stockout/addAllotStockOut")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<OrderIdBean>> addAllotStockOut(@Body BaseHttpBean bean);

    /**
     * 获取待售后列表</br>
     * @param bean
     */
    @POST("stockout/getstockoutorderreturnpage")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<PageInfo<StockOutPageDTO>>> getstockoutorderreturnpage(@Body BaseHttpBean bean);

    /**
     * 获取待采购退货列表</br>
     * @param bean
     */
    @POST("stockout/getstockoutpage")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<PageInfo<StockOutPageDTO>>> getstockoutpage(@Body BaseHttpBean bean);

    /**
     * 根据ID获取出库发货信息</br>
     * @param bean
     */
    @POST("stockout/getstockoutsendinfo")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<StockOutSendInfoDTO>> getstockoutsendinfo(@Body BaseHttpBean bean);

    /**
     * 修改快递信息</br>
     * @param bean
     */
    @POST("stockout/updatestockoutsendinfo")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> updatestockoutsendinfo(@Body BaseHttpBean bean);

    /**
     * 批量生成快递信息</br>
     * @param bean
     */
    @POST("stockout/addstockoutsendinfobatch")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> addstockoutsendinfobatch(@Body BaseHttpBean bean);

    /**
     * 生成快递信息</br>
     * @param bean
     */
    @POST("stockout/addstockoutsendinfo")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> addstockoutsendinfo(@Body BaseHttpBean bean);

    /**
     * 取消快递信息</br>
     * @param bean
     */
    @POST("stockout/cancelstockoutsendinfo")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> cancelstockoutsendinfo(@Body BaseHttpBean bean);

    /**
     * 根据ID获取出库单据详情</br>
     * @param bean
     */
    @POST("stockout/getstockoutsingle")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<StockOutSingleDTO>> getstockoutsingle(@Body BaseHttpBean bean);

    /**
     * 销售发货出库保存</br>
     * @param bean
     */
    @POST("stockout/addstockout")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<OrderIdForm>> addstockout(@Body BaseHttpBean bean);

    /**
     * 销售发货出库保存一个订单</br>
     * @param bean
     */
    @POST("stockout/addstockoutone")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<OrderIdBean>> addstockoutone(@Body BaseHttpBean bean);

    /**
     * 修改收件地址</br>
     * @param bean
     */
    @POST("stockout/updateoutadress")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> updateoutadress(@Body BaseHttpBean bean);

    /**
     * 售后退货出库保存</br>
     * @param bean
     */
    @POST("stockout/addreturnstockOut")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<OrderIdBean>> addreturnstockOut(@Body BaseHttpBean bean);

    /**
     * 查询删除打印记录</br>
     * @param bean
     */
    @POST("stockout/checkToBeStockOut")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> checkToBeStockOut(@Body BaseHttpBean bean);

    /**
     * 查询发件库列表</br>
     * @param bean
     */
    @POST("stockout/getSendLocationList")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<List<SendLocationBean>>> getSendLocationList(@Body BaseHttpBean bean);

    /**
     * 获取发货统计</br>
     * @param bean
     */
    @POST("stockout/getsendgetsum")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<SendPageSumDTO>> getsendgetsum(@Body BaseHttpBean bean);

    /**
     * 一键出库</br>
     * @param bean
     */
    @POST("customersaleorder/allOut")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> allout(@Body BaseHttpBean bean);

    /**
     * 批量发货修改打印配置</br>
     * @param bean
     */
    @POST("stockout/updatePrintNumBef")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<AllowNumBean>> updatePrintNum(@Body BaseHttpBean bean);

    /**
     * 批量发货修改打印配置</br>
     * @param bean
     */
    @POST("stockout/updatePrintNumAft")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<AllowNumBean>> updatePrintNumAft(@Body BaseHttpBean bean);

    /**
     * 已出库打印记录</br>
     * @param bean
     */
    @POST("stockout/sendRecord")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> sendRecord(@Body BaseHttpBean bean);

    /**
     * 出库作废</br>
     * @param bean
     */
    @POST("stockout/cancelstockout")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<CancelData>> cancelstockout(@Body BaseHttpBean bean);

    /**
     * 配货锁定</br>
     * @param bean
     */
    @POST("stockout/addLockOrder")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult>  addLockOrder(@Body BaseHttpBean bean);

    /**
     * 购物车批量加单</br>
     * @param bean
     */
    @POST("stockout/addStockOutBatch")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult>  addStockOutBatch(@Body BaseHttpBean bean);

    /**
     * 永久锁定订单</br>
     * @param bean
     */
    @POST("stockout/lockOrderForever")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult>  lockOrderForever(@Body BaseHttpBean bean);

    /**
     * 取消永久锁定订单</br>
     * @param bean
     */
    @POST("stockout/unLockOrderForever")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult>  unLockOrderForever(@Body BaseHttpBean bean);

    /**
     * 取消订单锁定</br>
     * @param bean
     */
    @POST("stockout/unLockOrder")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult>  unLockOrder(@Body BaseHttpBean bean);

    /**
     * 其他发货的出库列表
     */
    @POST("stockout/getOtherSendGetPage")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<PageInfo<StockOutPageDTO>>> getOtherSendGetPage(@Body BaseHttpBean bean);
}
