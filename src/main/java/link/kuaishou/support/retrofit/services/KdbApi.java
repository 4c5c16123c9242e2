/*
 * Declares Retrofit POST endpoints under hccsetting/ and customermastersetting/: reading
 * visibility and home info, saving and paging a csr customer list, and reading and saving the Kdb
 * start order. Each sends a BaseHttpBean as JSON and returns an RxJava Observable of a
 * WebApiResult, which sends its request only when subscribed.
 */
package link.kuaishou.support.retrofit.services;

import io.reactivex.Observable;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.kdb.HccSettingHomeInfoDTO;
import link.kuaishou.m.mine.kdb.KDBStartOrderDTO;
import link.kuaishou.m.mine.kdb.VisibleInfoDTO;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface KdbApi {
    @Headers("Content-Type: application/json")
    @POST("hccsetting/getVisibleInfo")
    Observable<WebApiResult<VisibleInfoDTO>> getVisibleInfo(
            @Body BaseHttpBean baseHttpBean);

    @Headers("Content-Type: application/json")
    @POST("hccsetting/saveCsrCustomerList")
    Observable<WebApiResult> saveCsrCustomerList(
            @Body BaseHttpBean baseHttpBean);

    /**
     * saveCsrCustomerList declares no payload type. The saved customers come back typed only
     * through this call, as a PageInfo of CustomerItem.
     */
    @Headers("Content-Type: application/json")
    @POST("hccsetting/getCsrCustomerPage")
    Observable<WebApiResult<PageInfo<CustomerItem>>> getCsrCustomerPage(
            @Body BaseHttpBean baseHttpBean);

    /**
     * getKdbStartOrder and saveKdbStartOrder are a read and write pair. Only the read decodes a
     * payload, a KDBStartOrderDTO.
     */
    @Headers("Content-Type: application/json")
    @POST("customermastersetting/getKdbStartOrder")
    Observable<WebApiResult<KDBStartOrderDTO>> getKdbStartOrder(
            @Body BaseHttpBean baseHttpBean);

    @Headers("Content-Type: application/json")
    @POST("customermastersetting/saveKdbStartOrder")
    Observable<WebApiResult> saveKdbStartOrder(
            @Body BaseHttpBean baseHttpBean);

    @Headers("Content-Type: application/json")
    @POST("hccsetting/getHomeInfo")
    Observable<WebApiResult<HccSettingHomeInfoDTO>> getHomeInfo(
            @Body BaseHttpBean baseHttpBean);
}
