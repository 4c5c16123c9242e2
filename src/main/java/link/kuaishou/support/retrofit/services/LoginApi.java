package link.kuaishou.support.retrofit.services;

import io.reactivex.Observable;

import link.kuaishou.m.login.LoginDataBean;
import link.kuaishou.m.login.RegisterDataBean;
import link.kuaishou.m.login.UserInfoBean;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 登陆相关的接口
 */
public interface LoginApi {
    /**
     * 注册（获取注册码）
     */
    @Headers({"Domain-Name: kuaishou_main", "Content-Type: application/json"})
    @POST("customerinfo/register")
    Observable<WebApiResult<RegisterDataBean>> register(@Body BaseHttpBean requestDTO);

    /**
     * 注册（获取userInfo）
     */
    @Headers({"Domain-Name: kuaishou_main", "Content-Type: application/json"})
    @POST("customerinfo/register")
    Observable<WebApiResult<UserInfoBean>> register2(@Body BaseHttpBean requestDTO);

    /**
     * 登录
     */
    @Headers("Content-Type: application/json")
    @POST("customerinfo/login")
    Observable<WebApiResult<LoginDataBean>> login(@Body BaseHttpBean requestDTO);

    /**
     * 根据主键id获取userInfoBean
     */
    @Headers("Content-Type: application/json")
    @POST("customerinfo/getcustomerinfobyid")
    Observable<WebApiResult<UserInfoBean>> getcustomerinfobyid(@Body BaseHttpBean requestDTO);

    /**
     * 密码登录
     */
    @Headers("Content-Type: application/json")
    @POST("customerinfo/passwordlogin")
    Observable<WebApiResult<LoginDataBean>> loginByPasswd(@Body BaseHttpBean requestDTO);

    /**
     * 修改密码
     */
    @Headers("Content-Type: application/json")
    @POST("customerinfo/modifypassword")
    Observable<WebApiResult<WebApiResult>> modifyPasswd(@Body BaseHttpBean requestDTO);
}
