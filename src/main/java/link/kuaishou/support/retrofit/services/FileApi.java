/*
 * Declares three Retrofit POST endpoints under upload/, each sending a JSON BaseHttpBean body; no
 * multipart parts are declared, so any file content travels inside that body.
 */
package link.kuaishou.support.retrofit.services;

import io.reactivex.Observable;

import java.util.List;

import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.saleorder.ImgReturnBean;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface FileApi {

    @POST("upload/uploadFile")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<ImgReturnBean>> uploadFile(@Body BaseHttpBean baseHttpBean);

    /**
     * Same request shape as uploadFile, but the payload is read as a List of ImgReturnBean rather
     * than a single bean.
     */
    @POST("upload/uploadFileList")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<List<ImgReturnBean>>> uploadFileList(@Body BaseHttpBean baseHttpBean);

    @POST("upload/gettemptoken")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<OssBucketBean>> gettemptoken(@Body BaseHttpBean baseHttpBean);
}
