package link.kuaishou.support.retrofit.services;

import io.reactivex.Observable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.staff.GetRoleDetailDTO;
import link.kuaishou.m.staff.GetRoleListDTO;
import link.kuaishou.m.staff.PermissionSettingData;
import link.kuaishou.m.staff.StaffAddSuccessData;
import link.kuaishou.m.staff.StaffBean;
import link.kuaishou.m.staff.StaffDetailBean;
import link.kuaishou.m.staff.StaffPermissionBean;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * staff
 */
public interface StaffApi {
    /**
     * 子账号新增
     */
    @Headers({"Domain-Name: kuaishou_main", "Content-Type: application/json"})
    @POST("customerinfo/addChildCustomer")
    Observable<WebApiResult<StaffAddSuccessData>> addChildCustomer(@Body BaseHttpBean getBody);

    /**
     * 子账号绑定手机
     */
    @Headers({"Domain-Name: kuaishou_main", "Content-Type: application/json"})
    @POST("customerinfo/bindChildCustomerMobile")
    Observable<WebApiResult> bindChildCustomerMobile(@Body BaseHttpBean getBody);

    /**
     * 子账号修改
     */
    @Headers({"Content-Type: application/json"})
    @POST("customerinfo/modifyChildCustomer")
    Observable<WebApiResult> modifyChildCustomer(@Body BaseHttpBean getBody);

    /**
     * 子账号解绑手机
     */
    @Headers({"Domain-Name: kuaishou_main", "Content-Type: application/json"})
    @POST("customerinfo/unBindChildCustomerMobile")
    Observable<WebApiResult> unBindChildCustomerMobile(@Body BaseHttpBean getBody);


    /**
     * 获取账号列表
     */
    @Headers({"Content-Type: application/json"})
    @POST("customerinfo/getChildCustomerPage")
    Observable<WebApiResult<PageInfo<StaffBean>>> getChildCustomerPage(@Body BaseHttpBean getBody);

    /**
     * 获取账号详情
     */
    @Headers({"Content-Type: application/json"})
    @POST("customerinfo/getChildCustomerSignle")
    Observable<WebApiResult<StaffDetailBean>> getChildCustomerSignle(@Body BaseHttpBean getBody);

    /**
     * 获取所有权限
     */
    @Headers({"Content-Type: application/json"})
    @POST("customerinfo/getAllPermission")
    Observable<WebApiResult<List<StaffPermissionBean>>> getAllPermission(@Body BaseHttpBean getBody);

    /**
     * 权限-获取所有权限组
     */
    @Headers({"Content-Type: application/json"})
    @POST("role/getRoleList")
    Observable<WebApiResult<List<GetRoleListDTO>>> getRoleList(@Body BaseHttpBean getBody);

    /**
     * 权限-获取权限组详情
     */
    @Headers({"Content-Type: application/json"})
    @POST("role/getRoleDetail")
    Observable<WebApiResult<GetRoleDetailDTO>> getRoleDetail(@Body BaseHttpBean getBody);

    /**
     * 权限-保存
     */
    @Headers({"Content-Type: application/json"})
    @POST("role/saveRoleDetail")
    Observable<WebApiResult> saveRoleDetail(@Body BaseHttpBean getBody);

    /**
     * 激活账号
     */
    @Headers({"Content-Type: application/json"})
    @POST("customerinfo/activationApp")
    Observable<WebApiResult<PermissionSettingData>> activationApp(@Body BaseHttpBean getBody);
}
