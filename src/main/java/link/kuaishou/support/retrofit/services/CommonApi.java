/*
 * Declares Retrofit endpoints: each method carries an annotated path, a fixed JSON Content-Type
 * header and, except helloWorld, a single BaseHttpBean request body. Retrofit builds the
 * implementation when the interface is passed to a Retrofit instance's create. Every call returns
 * an RxJava Observable of a WebApiResult envelope, typed with a payload bean where one is
 * declared, so no request is sent until a caller subscribes, and each new subscription sends it
 * again. Relative paths resolve against that instance's base URL. All methods but helloWorld are
 * POSTs, and addsmsmessage alone also sends a Domain-Name header.
 */
package link.kuaishou.support.retrofit.services;

import io.reactivex.Observable;

import java.util.List;

import link.kuaishou.m.login.MsgDataBean;
import link.kuaishou.m.mine.setting.CustomerColuDTO;
import link.kuaishou.m.mine.setting.CustomerMasterSettingDTO;
import link.kuaishou.m.mine.setting.CustomerMasterSettingGroupDTO;
import link.kuaishou.m.mine.setting.HccShopDTO;
import link.kuaishou.m.mine.setting.ShopDefaultListDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.mine.shops.ShopInfoPageDTO;
import link.kuaishou.m.print.PrintCheckDTO;
import link.kuaishou.m.saleorder.GzhQrCodeDTO;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 公共模块接口
 * 短信/店铺/打印/配置
 */
public interface CommonApi {

    //短信验证登录接口
    @POST("smsmessage/addsmsmessageapp")
    @Headers({"Domain-Name: kuaishou_main", "Content-Type: application/json"})
    Observable<WebApiResult<MsgDataBean>> addsmsmessage(@Body BaseHttpBean baseHttpBean);

    //重置用短信验证接口
    @POST("smsmessage/addsmsmessageforreset")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<MsgDataBean>> addsmsmessageforreset(@Body BaseHttpBean baseHttpBean);

    // 个人创建店铺相关
    @POST("customershop/getcurrentshopinfo")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<CurrentShopDTO>> getcurrentshopinfo(@Body BaseHttpBean baseHttpBean);

    // 个人创建店铺相关
    @POST("shopinfo/getShopInfoSingle")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<ShopInfoPageDTO>> getShopInfoSingle(@Body BaseHttpBean baseHttpBean);

    // 个人创建店铺相关
    @POST("customerprintsetting/getPrinterUseful")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<PrintCheckDTO>> getPrinterUseful(@Body BaseHttpBean baseHttpBean);

    // 个人创建店铺相关 获取打印的头部和尾部
    @POST("customerprintsetting/getPersonSetting")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<PrintDetailBean>> getPersonSetting(@Body BaseHttpBean baseHttpBean);

    // 个人创建店铺相关
    @POST("customerprintsetting/updatePrintSetting")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<CurrentShopDTO>> updatePrintSetting(@Body BaseHttpBean baseHttpBean);

    /**
     * Returns the raw WebApiResult with no type argument, so the response converter is given no
     * payload class and callers can read only the envelope's own fields. The other update and save
     * calls in this interface that also return the raw type work the same way.
     */
    @POST("customerinfo/resetData")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> resetData(@Body BaseHttpBean baseHttpBean);

    /**
     * The data field is read as a JSON array into a List of CustomerMasterSettingDTO.
     * updatecustomerpersonsetting, under the same path prefix, sends changes back and gets only
     * the raw envelope, so a caller that needs fresh values must call this list again.
     */
    @POST("customerpersonsetting/getcustomerpersonsettinglist")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<List<CustomerMasterSettingDTO>>> getcustomerpersonsettinglist(@Body BaseHttpBean baseHttpBean);

    /**
     * @description : 更新个人账户配置（库存提示数、默认打印机连接方式）
     */
    @POST("customerpersonsetting/updatecustomerpersonsetting")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> updatecustomerpersonsetting(@Body BaseHttpBean param);

    /**
     * @description : 获取默认支付方式数据
     */
    @POST("customerpersonsetting/getShopPayDefaultList")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<List<ShopDefaultListDTO>>> getShopPayDefaultList(@Body BaseHttpBean param);


    /**
     * @description : 保存默认支付方式数据
     */
    @POST("customerpersonsetting/saveShopPayDefaultList")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> saveShopPayDefaultList(@Body BaseHttpBean param);


    /**
     * Unlike every other path in this interface, this one starts with a slash, so Retrofit
     * resolves it against the host of the base URL and drops the base URL's own path. With a base
     * path of /api/, smsmessage/addsmsmessageapp becomes /api/smsmessage/addsmsmessageapp, but
     * this becomes /demo/helloWorld. It is also the only GET here and the only method with no
     * request body.
     */
    @GET("/demo/helloWorld")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> helloWorld();

    /**
     * @description : 单据小票配置查询
     */
    @POST("customermastersetting/getCustomerColu")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<CustomerColuDTO>> getCustomerColu(@Body BaseHttpBean param);

    /**
     * @description : 小票配置设置
     */
    @POST("customermastersetting/saveCustomerColu")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> saveCustomerColu(@Body BaseHttpBean param);

    /**
     * @description : 获取后台配置字段列表
     */
    @POST("customermastersetting/getcustomermastersettinglist")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<List<CustomerMasterSettingGroupDTO>>> getcustomermastersettinglist(@Body BaseHttpBean param);

    /**
     * @description : 更新后台配置字段列表
     */
    @POST("customermastersetting/updatecustomermastersetting")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> updatecustomermastersetting(@Body BaseHttpBean param);

    /**
     * 获取微信公众号二维码
     */
    @POST("weixin/getWXQRCode")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<GzhQrCodeDTO>> getWXQRCode(@Body BaseHttpBean param);


    /**
     * 好创网查询对照信息
     */
    @POST("customermastersetting/getHccQueryShopList")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<List<HccShopDTO>>> getHccQueryShopList(@Body BaseHttpBean param);

    /**
     * 查询店铺信息
     */
    @POST("hccsetting/getHccShopSingle")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<ShopInfoPageDTO>> getHccShopSingle(@Body BaseHttpBean param);

    /**
     * 保存对照店铺信息
     */
    @POST("customermastersetting/saveHccShopList")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> saveHccShopList(@Body BaseHttpBean param);

    /**
     * 获取可对照的好创网账号
     */
    @POST("customermastersetting/getHccAddShopList")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<List<HccShopDTO>>> getHccAddShopList(@Body BaseHttpBean param);
}
