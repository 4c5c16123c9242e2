/*
 * Declares the pre-order HTTP calls as a Retrofit interface. Each method POSTs a JSON-serialized
 * BaseHttpBean to a preorder/ path and returns an RxJava Observable of a WebApiResult. The request
 * is sent when the Observable is subscribed to.
 */
package link.kuaishou.support.retrofit.services;

import io.reactivex.Observable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.CancelData;
import link.kuaishou.m.saleorder.GetOrderCheckDTO;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.PreOrderPageDTO;
import link.kuaishou.m.saleorder.PreOrderSingleDTO;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Both addPreOrder and modifyOfficialPreOrder return an OrderIdBean, so callers read the order id
 * the same way from either. cancelPreOrder returns CancelData, and handFinish and updatesendadress
 * return an untyped envelope. getOrderCheckInfo fetches GetOrderCheckDTO, which per its comment
 * tells whether other operations on the order are allowed.
 */
public interface PreOrderApi {
    /**
     * 新增预订单
     */
    @Headers("Content-Type: application/json")
    @POST("preorder/addPreOrder")
    Observable<WebApiResult<OrderIdBean>> addPreOrder(@Body BaseHttpBean requestDTO);

    /**
     * 新增欲下单
     */
    @Headers("Content-Type: application/json")
    @POST("preorder/modifyOfficialPreOrder")
    Observable<WebApiResult<OrderIdBean>> modifyOfficialPreOrder(@Body BaseHttpBean requestDTO);

    /**
     * 获取预订单分页
     */
    @Headers("Content-Type: application/json")
    @POST("preorder/getPreOrderPage")
    Observable<WebApiResult<PageInfo<PreOrderPageDTO>>> getPreOrderPage(@Body BaseHttpBean requestDTO);

    /**
     * 获取单个预订单
     */
    @Headers("Content-Type: application/json")
    @POST("preorder/getPreOrderSingle")
    Observable<WebApiResult<PreOrderSingleDTO>> getPreOrderSingle(@Body BaseHttpBean requestDTO);

    /**
     * 手动完成
     */
    @Headers("Content-Type: application/json")
    @POST("preorder/handFinish")
    Observable<WebApiResult> handFinish(@Body BaseHttpBean requestDTO);

    /**
     * 取消预订单
     */
    @Headers("Content-Type: application/json")
    @POST("preorder/cancelPreOrder")
    Observable<WebApiResult<CancelData>> cancelPreOrder(@Body BaseHttpBean requestDTO);

    /**获取大订单的部分信息，以判断其他信息是否可以操作
     * */

    @Headers("Content-Type: application/json")
    @POST("preorder/getOrderCheckInfo")
    Observable<WebApiResult<GetOrderCheckDTO>> getOrderCheckInfo(@Body BaseHttpBean requestDTO);

    /**
     * 更新预订单收货地址
     */
    @Headers("Content-Type: application/json")
    @POST("preorder/updatesendadress")
    Observable<WebApiResult> updatesendadress(@Body BaseHttpBean requestDTO);

}
