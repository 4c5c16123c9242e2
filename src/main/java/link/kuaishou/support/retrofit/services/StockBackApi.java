package link.kuaishou.support.retrofit.services;

import io.reactivex.Observable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.CancelData;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.ShareBean;
import link.kuaishou.m.saleorder.ShareMiniProgram;
import link.kuaishou.m.saleorder.StockBackPageDTO;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 退货单
 */
public interface StockBackApi {

    /**
     * 退货单新增
     */
    @Headers({"Content-Type: application/json"})
    @POST("stockback/addstockback")
    Observable<WebApiResult<OrderIdBean>> addstockback(@Body BaseHttpBean getBody);

    /**
     * 退货单修改
     */
    @Headers({"Content-Type: application/json"})
    @POST("stockback/updatestockback")
    Observable<WebApiResult<OrderIdBean>> updatestockback(@Body BaseHttpBean getBody);

    /**
     * 取消退货单
     */
    @Headers({"Content-Type: application/json"})
    @POST("stockback/canclestockback")
    Observable<WebApiResult<CancelData>> canclestockback(@Body BaseHttpBean getBody);

    /**
     * 删除退货单
     */
    @Headers({"Content-Type: application/json"})
    @POST("stockback/deletestockback")
    Observable<WebApiResult<OrderIdBean>> deletestockback(@Body BaseHttpBean getBody);

    /**
     * 退货单详情查询
     */
    @Headers({"Content-Type: application/json"})
    @POST("stockback/getstockbacksingle")
    Observable<WebApiResult<StockBackSingleDTO>> getstockbacksingle(@Body BaseHttpBean getBody);

    /**
     * 退货单列表查询
     */
    @Headers({"Content-Type: application/json"})
    @POST("stockback/getstockbackpage")
    Observable<WebApiResult<PageInfo<StockBackPageDTO>>> getstockbackpage(@Body BaseHttpBean getBody);

    /**
     * 退货单批量入库
     */
    @Headers({"Content-Type: application/json"})
    @POST("stockback/allStockBackIn")
    Observable<WebApiResult> allStockBackIn(@Body BaseHttpBean getBody);

    /**
     * 退货单挂账调整
     */
    @Headers({"Content-Type: application/json"})
    @POST("stockback/updateclearaccount")
    Observable<WebApiResult> updateclearaccount(@Body BaseHttpBean getBody);

    /***
     * 获取分享
     */
    @Headers({"Content-Type: application/json"})
    @POST("stockback/getShareMiniProgram")
    Observable<WebApiResult<ShareMiniProgram>> getShareMiniProgram(@Body BaseHttpBean getBody);

    /***
     * 获取分享码
     */
    @Headers({"Content-Type: application/json"})
    @POST("stockback/getBackShareToken")
    Observable<WebApiResult<ShareBean>> getBackShareToken(@Body BaseHttpBean getBody);

}
