/*
 * Declares the stock-check endpoints as a Retrofit service. They list count sheets page by page,
 * load one sheet, browse and load goods, and add, update, batch-add, delete and cancel count
 * detail lines. Retrofit builds the implementation at runtime from the annotations. Each call
 * becomes a JSON POST to a path under stockcheck/. The returned Observable carries the server's
 * WebApiResult wrapper around the decoded payload.
 */
package link.kuaishou.support.retrofit.services;

import io.reactivex.Observable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.stock.StockCheckErrorBean;
import link.kuaishou.m.saleorder.CheckGoodsPage;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.StockCheckPageDTO;
import link.kuaishou.m.saleorder.StockCheckSingleDTO;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * All nine methods take a BaseHttpBean as the request body, so the fields an endpoint needs are
 * set by how the caller fills that bean, not by the signature. With RxJava the Observable is cold,
 * so no request is sent until something subscribes. The goods list here decodes into
 * CheckGoodsPage, while the same-named call in StockInApi uses PageInfo, so the two responses are
 * parsed into different types. addstockcheckbatch, deletestockcheck and cancelstockcheck return a
 * raw WebApiResult, so no payload type is declared for them.
 */
public interface StockCheckApi {

    /**
     * 根据条件获取盘点列表</br>
     * @param bean
     */
    @POST("stockcheck/getstockcheckpage")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<PageInfo<StockCheckPageDTO>>> getstockcheckpage(@Body BaseHttpBean bean);

    /**
     * 根据盘点ID获取盘点详情</br>
     * @param bean
     */
    @POST("stockcheck/getstockchecksingle")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<StockCheckSingleDTO>> getstockchecksingle(@Body BaseHttpBean bean);

    /**
     * 获取商品列表</br>
     * @param bean
     */
    @POST("stockcheck/getclothinginfopage")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<CheckGoodsPage<ClothingInfoPageDTO>>> getclothinginfopage(@Body BaseHttpBean bean);

    /**
     * 根据商品ID获取商品基本信息</br>
     * @param bean
     */
    @POST("stockcheck/getclothinginfosingle")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<SaleOrderClothingDTO>> getclothinginfosingle(@Body BaseHttpBean bean);

    /**
     * 添加盘点明细信息</br>
     * @param bean
     */
    @POST("stockcheck/addstockcheck")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<StockCheckErrorBean>> addstockcheck(@Body BaseHttpBean bean);

    /**
     * 修改盘点明细信息</br>
     * @param bean
     */
    @POST("stockcheck/updatestockcheck")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<StockCheckErrorBean>> updatestockcheck(@Body BaseHttpBean bean);

    /**
     * 批量添加盘点明细信息</br>
     * @param bean
     */
    @POST("stockcheck/addstockcheckbatch")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> addstockcheckbatch(@Body BaseHttpBean bean);

    /**
     * 根据ID删除一条盘点明细</br>
     * @param bean
     */
    @POST("stockcheck/deletestockcheck")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> deletestockcheck(@Body BaseHttpBean bean);

    /**
     * 根据盘点ID取消所有的盘点明细</br>
     * @param bean
     */
    @POST("stockcheck/cancelstockcheck")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> cancelstockcheck(@Body BaseHttpBean bean);
}
