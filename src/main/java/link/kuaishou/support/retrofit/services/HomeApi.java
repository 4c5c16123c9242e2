/*
 * Declares four Retrofit POST endpoints under clothinginfo/ for home data: general info, sale
 * info, statistics share data and order numbers. Each sends a BaseHttpBean as JSON and returns an
 * RxJava Observable of a WebApiResult typed to its own home DTO, which sends its request only when
 * subscribed.
 */
package link.kuaishou.support.retrofit.services;

import io.reactivex.Observable;

import link.kuaishou.m.home.HomeInfoDTO;
import link.kuaishou.m.home.HomeNumData;
import link.kuaishou.m.home.HomeSaleData;
import link.kuaishou.m.home.HomeStatisticsShareDTO;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface HomeApi {

    /**
     * Nothing in the interface orders the four calls, so each can be subscribed on its own or
     * alongside the others.
     */
    @Headers("Content-Type: application/json")
    @POST("clothinginfo/gethomeinfo")
    Observable<WebApiResult<HomeInfoDTO>> gethomeinfo(
            @Body BaseHttpBean baseHttpBean);

    @Headers("Content-Type: application/json")
    @POST("clothinginfo/gethomesaleinfo")
    Observable<WebApiResult<HomeSaleData>> gethomesaleinfo(
            @Body BaseHttpBean baseHttpBean);

    @Headers("Content-Type: application/json")
    @POST("clothinginfo/gethomestatisticsshare")
    Observable<WebApiResult<HomeStatisticsShareDTO>> gethomestatisticsshare(
            @Body BaseHttpBean baseHttpBean);

    @Headers("Content-Type: application/json")
    @POST("clothinginfo/getordernum")
    Observable<WebApiResult<HomeNumData>> getordernum(
            @Body BaseHttpBean baseHttpBean);
}
