/*
 * Declares Retrofit POST endpoints for a unipay account: add, read and modify it, fetch and
 * confirm sign content, upload pictures, remove a shop pay entry and read payment results. Each
 * call sends a BaseHttpBean as JSON and returns an RxJava Observable of a WebApiResult, which
 * sends its request only when subscribed.
 */
package link.kuaishou.support.retrofit.services;

import io.reactivex.Observable;

import link.kuaishou.m.mine.huiju.GetUniPayInfoDTO;
import link.kuaishou.m.mine.huiju.SignContent;
import link.kuaishou.m.mine.huiju.UniPayResultDTO;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface HuiJuPayApi {
    @Headers("Content-Type: application/json")
    @POST("unipay/addAccount")
    Observable<WebApiResult> addAccount(
            @Body BaseHttpBean baseHttpBean);

    @Headers("Content-Type: application/json")
    @POST("unipay/getAccountInfo")
    Observable<WebApiResult<GetUniPayInfoDTO>> getAccountInfo(
            @Body BaseHttpBean baseHttpBean);

    /**
     * Decodes its response with the same GetUniPayInfoDTO as getAccountInfo, so the modify and
     * read results share one shape.
     */
    @Headers("Content-Type: application/json")
    @POST("unipay/modifyAccount")
    Observable<WebApiResult<GetUniPayInfoDTO>> modifyAccount(
            @Body BaseHttpBean baseHttpBean);


    /**
     * getSignContent returns SignContent, and comfirmSign posts back with no payload type. The
     * interface does not enforce calling one before the other.
     */
    @Headers("Content-Type: application/json")
    @POST("unipay/getSignContent")
    Observable<WebApiResult<SignContent>> getSignContent(
            @Body BaseHttpBean baseHttpBean);


    @Headers("Content-Type: application/json")
    @POST("unipay/comfirmSign")
    Observable<WebApiResult> comfirmSign(
            @Body BaseHttpBean baseHttpBean);

    /**
     * The only path in this interface under the shoppay/ prefix.
     */
    @Headers("Content-Type: application/json")
    @POST("shoppay/deleteshoppay")
    Observable<WebApiResult> deleteshoppay(
            @Body BaseHttpBean baseHttpBean);

    @Headers("Content-Type: application/json")
    @POST("unipay/uploadPic")
    Observable<WebApiResult> uploadPic(
            @Body BaseHttpBean baseHttpBean);

    @Headers("Content-Type: application/json")
    @POST("unipay/uploadPicUpdate")
    Observable<WebApiResult> uploadPicUpdate(
            @Body BaseHttpBean baseHttpBean);

    /**
     * The three result calls share the getUniPayResultNew segment and the UniPayResultDTO payload.
     * They differ only in prefix, customersaleorder/, preorder/ or csrcustomeraccountseq/, so the
     * method chosen decides which prefix the request uses.
     */
    @Headers("Content-Type: application/json")
    @POST("customersaleorder/getUniPayResultNew")
    Observable<WebApiResult<UniPayResultDTO>> getUniPayResult(
            @Body BaseHttpBean baseHttpBean);

    @Headers("Content-Type: application/json")
    @POST("preorder/getUniPayResultNew")
    Observable<WebApiResult<UniPayResultDTO>> getUniPayResultPre(
            @Body BaseHttpBean baseHttpBean);

    @Headers("Content-Type: application/json")
    @POST("csrcustomeraccountseq/getUniPayResultNew")
    Observable<WebApiResult<UniPayResultDTO>> getUniPayResultSeq(
            @Body BaseHttpBean baseHttpBean);
}
