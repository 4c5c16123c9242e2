/*
 * Declares the payment-account and other-income/expense HTTP calls as a Retrofit service
 * interface. Retrofit builds the implementation: each method serializes its BaseHttpBean argument
 * as the JSON request body and POSTs it to a path under shoppay/ or otherinfo/, relative to the
 * base URL of the Retrofit instance that creates the interface. Because every method returns an
 * RxJava Observable, that Retrofit instance needs an RxJava call adapter. The request runs when
 * the Observable is subscribed to. Success or failure then arrives as a WebApiResult envelope. No
 * state is shared between the methods, and none of them requires another to be called first.
 */
package link.kuaishou.support.retrofit.services;

import io.reactivex.Observable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.Pay.ShopPayDTO;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.setting.ShopPayDefaultListDTO;
import link.kuaishou.m.other.OtherDetailDTO;
import link.kuaishou.m.other.OtherInfoDTO;
import link.kuaishou.m.other.OtherSeqPageDTO;
import link.kuaishou.m.other.OtherSeqSumDTO;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Methods declared with a raw WebApiResult give no type for the payload, so callers of the add,
 * modify, delete, shift and clear calls can use only the envelope itself. Lists come back as
 * List<ShopPayDTO> or List<OtherInfoDTO>, and the paged expense query comes back as
 * PageInfo<OtherSeqPageDTO>. Java method names and server paths do not always match:
 * deleteotherseq posts to otherinfo/cancelOtherSeq, and the path casing in adjustOpeningAmount,
 * clearPayBalances and getMyDefaultShopPay must stay exactly as written.
 */
public interface PayApi {
    /**
     * 新增收款账户
     */
    @Headers("Content-Type: application/json")
    @POST("shoppay/addshoppay")
    Observable<WebApiResult> addpayinfo(@Body BaseHttpBean requestDTO);

    /**
     * 获取公共销售账户
     */
    @Headers("Content-Type: application/json")
    @POST("shoppay/getpublicpay")
    Observable<WebApiResult<List<ShopPayDTO>>> getpublicpay(@Body BaseHttpBean requestDTO);

    /**
     * 获取收款账户列表
     */
    @Headers("Content-Type: application/json")
    @POST("shoppay/getshoppay")
    Observable<WebApiResult<ShopPayShopNameDTO>> getshoppay(@Body BaseHttpBean requestDTO);

    /**
     * 获取收款账户单个
     */
    @Headers("Content-Type: application/json")
    @POST("shoppay/getshoppaysingle")
    Observable<WebApiResult<ShopPayDTO>> getshoppaysingle(@Body BaseHttpBean requestDTO);
    
    /**
     * 修改收款账户名字
     */
    @Headers("Content-Type: application/json")
    @POST("shoppay/modifyeshoppayname")
    Observable<WebApiResult> modifyeshoppayname(@Body BaseHttpBean requestDTO);

    /**
     * 修改收款账户初始金额
     */
    @Headers("Content-Type: application/json")
    @POST("shoppay/adjustOpeningAmount")
    Observable<WebApiResult> adjustOpeningAmount(@Body BaseHttpBean requestDTO);

    /**
     * 修改收款账户可用状态
     */
    @Headers("Content-Type: application/json")
    @POST("shoppay/modifyeshoppaystatus")
    Observable<WebApiResult> modifyeshoppaystatus(@Body BaseHttpBean requestDTO);

    /**
     * 金额转移
     */
    @Headers("Content-Type: application/json")
    @POST("shoppay/shiftamount")
    Observable<WebApiResult> shiftamount(@Body BaseHttpBean requestDTO);

    /**
     * 清零销售账户
     */
    @Headers("Content-Type: application/json")
    @POST("shoppay/clearPayBalances")
    Observable<WebApiResult> clearPayBalances(@Body BaseHttpBean requestDTO);

    /**
     * 删除收款账户
     */
    @Headers("Content-Type: application/json")
    @POST("shoppay/deleteshoppay")
    Observable<WebApiResult> deleteshoppay(@Body BaseHttpBean requestDTO);

    /**
     * 获取其他收入账户接口
     */
    @Headers("Content-Type: application/json")
    @POST("otherinfo/getotherinfolist")
    Observable<WebApiResult<List<OtherInfoDTO>>> getotherinfolist(@Body BaseHttpBean requestDTO);

    /**
     * 新增其他支出单接口
     */
    @Headers("Content-Type: application/json")
    @POST("otherinfo/addotherseq")
    Observable<WebApiResult> addotherseq(@Body BaseHttpBean requestDTO);

    /**
     * 获取其他支出单分页接口
     */
    @Headers("Content-Type: application/json")
    @POST("otherinfo/getotherseqpage")
    Observable<WebApiResult<PageInfo<OtherSeqPageDTO>>> getotherseqpage(@Body BaseHttpBean requestDTO);

    /**
     * 修改其他支出单接口
     */
    @Headers("Content-Type: application/json")
    @POST("otherinfo/modifyotherseq")
    Observable<WebApiResult> modifyotherseq(@Body BaseHttpBean requestDTO);

    /**
     * 删除其他支出单接口
     */
    @Headers("Content-Type: application/json")
    @POST("otherinfo/cancelOtherSeq")
    Observable<WebApiResult> deleteotherseq(@Body BaseHttpBean requestDTO);

    /**
     * 获取单个流水详情
     */
    @Headers("Content-Type: application/json")
    @POST("otherinfo/getotherseqsingle")
    Observable<WebApiResult<OtherDetailDTO>> getotherseqsingle(@Body BaseHttpBean requestDTO);

    /**
     * 获取其他支出统计
     */
    @Headers("Content-Type: application/json")
    @POST("otherinfo/getotherseqsum")
    Observable<WebApiResult<OtherSeqSumDTO>> getotherseqsum(@Body BaseHttpBean requestDTO);

    /**
     * 新增其他收入名称
     */
    @Headers("Content-Type: application/json")
    @POST("otherinfo/addotherinfo")
    Observable<WebApiResult> addotherinfo(@Body BaseHttpBean requestDTO);

    /**
     * 修改其他收入名称
     */
    @Headers("Content-Type: application/json")
    @POST("otherinfo/updateotherinfo")
    Observable<WebApiResult> updateotherinfo(@Body BaseHttpBean requestDTO);

    /**
     * 删除其他收入名称
     */
    @Headers("Content-Type: application/json")
    @POST("otherinfo/deleteotherinfo")
    Observable<WebApiResult> deleteotherinfo(@Body BaseHttpBean requestDTO);

    /**
     * 获取默认账户信息
     */
    @Headers("Content-Type: application/json")
    @POST("shoppay/getMyDefaultShopPay")
    Observable<WebApiResult<ShopPayDefaultListDTO>> getMyDefaultShopPay(@Body BaseHttpBean requestDTO);

}
