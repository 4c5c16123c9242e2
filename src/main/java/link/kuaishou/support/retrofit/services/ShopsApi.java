package link.kuaishou.support.retrofit.services;

import io.reactivex.Observable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.kdb.KdbQrcodeDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.mine.shops.ShopInfoPageDTO;
import link.kuaishou.m.saleorder.ShareMiniProgram;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 店铺
 */
public interface ShopsApi {

    /**
     * 获取店铺分享信息
     */
    @Headers({"Content-Type: application/json"})
    @POST("shopinfo/getShareShopInfo")
    Observable<WebApiResult<ShareMiniProgram>> getShareShopInfo(@Body BaseHttpBean getBody);

    /**
     * 获取单个店铺
     */
    @Headers({"Content-Type: application/json"})
    @POST("shopinfo/getShopInfoSingle")
    Observable<WebApiResult<CurrentShopDTO>> getShopInfoSingle(@Body BaseHttpBean getBody);

    /**
     * 设置店铺状态
     */
    @Headers({"Content-Type: application/json"})
    @POST("shopinfo/modifyShopStatus")
    Observable<WebApiResult> modifyShopStatus(@Body BaseHttpBean getBody);

    /**
     * 获取店铺二维码
     */
    @Headers({"Content-Type: application/json"})
    @POST("shopinfo/getShopQrCode")
    Observable<WebApiResult<KdbQrcodeDTO>> getShopQrCode(@Body BaseHttpBean getBody);

    /**
     * 获取我的店铺列表
     */
    @Headers({"Content-Type: application/json"})
    @POST("customershop/getmypermissionshoplist")
    Observable<WebApiResult<List<CurrentShopDTO>>> getMyShopsList(@Body BaseHttpBean getBody);

    /**
     * 获取店铺列表
     */
    @Headers({"Content-Type: application/json"})
    @POST("shopinfo/getshopinfopage")
    Observable<WebApiResult<PageInfo<ShopInfoPageDTO>>> getShopsList(@Body BaseHttpBean getBody);

    /**
     * 修改店铺信息
     * /modifyshopinfo
     */
    @Headers({"Content-Type: application/json"})
    @POST("shopinfo/modifyshopinfo")
    Observable<WebApiResult> modifyshopinfo(@Body BaseHttpBean getBody);

    /**
     * /updateCustomerName
     */
    @Headers({"Content-Type: application/json"})
    @POST("customerinfo/updateCustomerName")
    Observable<WebApiResult> updateCustomerName(@Body BaseHttpBean getBody);

    /**
     * customerinfo/updateCompany
     */
    @Headers({"Content-Type: application/json"})
    @POST("customerinfo/updateCompany")
    Observable<WebApiResult> setNewCompany(@Body BaseHttpBean getBody);

    /**
     * 切换当前店铺
     */
    @Headers({"Content-Type: application/json"})
    @POST("customershop/changecurrentshop")
    Observable<WebApiResult> setShop(@Body BaseHttpBean getBody);

    /**
     * 新增店铺
     * /addshopinfo
     */
    @Headers({"Content-Type: application/json"})
    @POST("shopinfo/addshopinfo")
    Observable<WebApiResult> addShopsinfo(@Body BaseHttpBean getBody);

    /**
     * 删除店铺
     * /deleteShopById
     */
    @Headers({"Content-Type: application/json"})
    @POST("shopinfo/deleteShopById")
    Observable<WebApiResult> deleteShopById(@Body BaseHttpBean getBody);
}
