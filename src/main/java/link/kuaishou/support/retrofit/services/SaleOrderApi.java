package link.kuaishou.support.retrofit.services;

import io.reactivex.Observable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.AllowNumBean;
import link.kuaishou.m.saleorder.CancelData;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.ClothingReplenishDTO;
import link.kuaishou.m.saleorder.CsrCustomerInfoPageDTO;
import link.kuaishou.m.saleorder.DisSaleOrderDTO;
import link.kuaishou.m.saleorder.DisSaleOrderSingleDTO;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import link.kuaishou.m.saleorder.GetOrderCheckDTO;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.OtherDeptStockDTO;
import link.kuaishou.m.saleorder.PushClothingPageDTO;
import link.kuaishou.m.saleorder.PushSingleDTO;
import link.kuaishou.m.saleorder.QuotationPageDTO;
import link.kuaishou.m.saleorder.QuotationSingleDTO;
import link.kuaishou.m.saleorder.ReturnSaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SendAdressHistoryDTO;
import link.kuaishou.m.saleorder.ShareBean;
import link.kuaishou.m.saleorder.ShareMiniProgram;
import link.kuaishou.m.saleorder.TobeSaleOrderDetailDTO;
import link.kuaishou.m.saleorder.UpdateRecordDTO;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 销售单据
 */
public interface SaleOrderApi {

    /**
     * 新增销售单
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/addsaleorder")
    Observable<WebApiResult<OrderIdBean>> addsaleorder(@Body BaseHttpBean getBody);

    /**
     * 修改销售单
     * /updatealesorder
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/updatealesorder")
    Observable<WebApiResult<OrderIdBean>> updatealesorder(@Body BaseHttpBean getBody);

    /**
     * 出库单已出库入库(订单挂账)
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/allIn")
    Observable<WebApiResult> allIn(@Body BaseHttpBean getBody);


    /**
     * 挂账调整
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/updateclearaccount")
    Observable<WebApiResult> updateclearaccount(@Body BaseHttpBean getBody);

    /**
     * 删除销售单
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/deleteCustomerSaleOrder")
    Observable<WebApiResult> deletesalesorder(@Body BaseHttpBean getBody);


    /**
     * 销售单  获取挂账单据  挂账客户列表
     * /getsalememberlist
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/getsalememberlist")
    Observable<WebApiResult<PageInfo<SaleMemberListDTO>>> getsalememberlist(@Body BaseHttpBean getBody);

    /**
     * 销售单  获取挂账单据
     * /getsaleorderpage
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/getsaleorderpage")
    Observable<WebApiResult<PageInfo<SaleOrderPageDTO>>> getsaleorderpage(@Body BaseHttpBean getBody);

    /**
     * 销售单  获取挂账单据  (退货单挂账)
     * /getsaleorderpagehang
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/getsaleorderpagehang")
    Observable<WebApiResult<PageInfo<SaleOrderPageDTO>>> getsaleorderpagehang(@Body BaseHttpBean getBody);


    /**
     * 销售单  查询  销售单详情
     * /getsaleorderpagesingle
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/getsaleorderpagesingle")
    Observable<WebApiResult<SaleOrderPageDTO>> getsaleorderpagesingle(@Body BaseHttpBean getBody);

    /**
     * 销售单  查询  销售单详情
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/getsaleordersingle")
    Observable<WebApiResult<SaleOrderDetailDTO>> getsaleordersingle(@Body BaseHttpBean getBody);

    /**
     * 销售单  发货地址历史
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/getsendadresshistory")
    Observable<WebApiResult<List<SendAdressHistoryDTO>>> getsendadresshistory(@Body BaseHttpBean getBody);

    /**
     * 销售单  转单
     * /getdissaleorderpage
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/getdissaleorderpage")
    Observable<WebApiResult<DisSaleOrderDTO>> getdissaleorderpage(@Body BaseHttpBean getBody);

    /**
     * 销售单  转单  当单子数据
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/getdissaleorderpage")
    Observable<WebApiResult<DisSaleOrderSingleDTO>> getdissaleorderpagesingle(@Body BaseHttpBean getBody);

    /**
     * 调整修改日期
     * /getAllowModifyDate
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/getAllowModifyDate")
    Observable<WebApiResult> getAllowModifyDate(@Body BaseHttpBean getBody);

    /**
     * 销售单  打印预览
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/getshoppaylist")
    Observable<WebApiResult<List<SaleOrderShopPayDTO>>> getshoppaylist(@Body BaseHttpBean getBody);

    /**
     * 备份单打印预览
     */
    @Headers({"Content-Type: application/json"})
    @POST("statis/getshoppaylist")
    Observable<WebApiResult<List<SaleOrderShopPayDTO>>> getshoppaylistByStatis(@Body BaseHttpBean getBody);

    /**
     * 销售单详情
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/getsaleordersinglebill")
    Observable<WebApiResult<SaleOrderDetailDTO>> getsaleordersinglebill(@Body BaseHttpBean getBody);

    /**
     * 新增饰品
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/addaccessory")
    Observable<WebApiResult> addaccessory(@Body BaseHttpBean getBody);

    /**
     * 销售单  查询  搜索服装
     * /getclothinginfopage
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/getclothinginfopage")
    Observable<WebApiResult<PageInfo<ClothingInfoPageDTO>>> getclothinginfopage(@Body BaseHttpBean getBody);

    /**
     * 销售单  查询  搜索服装
     * /getclothinginfoimagepage
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/getclothinginfoimagepage")
    Observable<WebApiResult<PageInfo<ClothingInfoPageDTO>>> getclothinginfoimagepage(@Body BaseHttpBean getBody);

    /**
     * 销售单  获取单件信息
     * /getclothinginfosingle
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/getclothinginfosingle")
    Observable<WebApiResult<SaleOrderClothingDTO>> getclothinginfosingle(@Body BaseHttpBean getBody);

    /**
     * 销售单  新增销售单   获取收货人信息
     * /getcsrcustomerinfopage
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/getcsrcustomerinfopage")
    Observable<WebApiResult<PageInfo<CsrCustomerInfoPageDTO>>> getcsrcustomerinfopage(@Body BaseHttpBean getBody);


    /**
     * 销售单  获取补码数组信息
     * /getReplenishList
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/getReplenishList")
    Observable<WebApiResult<List<ClothingReplenishDTO>>> getReplenishList(@Body BaseHttpBean getBody);

    /**
     * 销售单  获取他部门库存
     * /getotherdeptstock
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/getotherdeptstock")
    Observable<WebApiResult<List<OtherDeptStockDTO>>> getotherdeptstock(@Body BaseHttpBean getBody);

    /**
     * 销售单  退货单
     * /getReturnSaleOrder
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/getReturnSaleOrder")
    Observable<WebApiResult<SaleOrderDetailDTO>> getReturnSaleOrder(@Body BaseHttpBean getBody);

    /**
     * 销售单  退货单列表
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/getReturnSaleOrderPage")
    Observable<WebApiResult<PageInfo<ReturnSaleOrderPageDTO>>> getReturnSaleOrderPage(@Body BaseHttpBean getBody);

    /**
     * 退货单保存
     * /addReturnOrder
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/addReturnOrder")
    Observable<WebApiResult<OrderIdBean>> addReturnOrder(@Body BaseHttpBean getBody);

    /**
     * 单据状态修改(置顶)
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/setTop")
    Observable<WebApiResult> setTop(@Body BaseHttpBean getBody);

    /**
     * 设置销售单确认状态
     * /setComfireStatus
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/setComfireStatus")
    Observable<WebApiResult> setComfireStatus(@Body BaseHttpBean getBody);

    /**
     * 更新销售单确认状态
     * /updateComfireStatus
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/updateComfireStatus")
    Observable<WebApiResult> updateComfireStatus(@Body BaseHttpBean getBody);

    /**
     * 销售单留言
     * /leavemsg
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/leavemsg")
    Observable<WebApiResult> leavemsg(@Body BaseHttpBean getBody);

    /**
     * 退货单留言
     * /leavemsg
     */
    @Headers({"Content-Type: application/json"})
    @POST("stockback/leavemsg")
    Observable<WebApiResult> stockLeavemsg(@Body BaseHttpBean getBody);


    /**
     * 修改单号
     * /updateofficialsaleorder
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/updateofficialsaleorder")
    Observable<WebApiResult<OrderIdBean>> updateofficialsaleorder(@Body BaseHttpBean getBody);

    /**
     * 修改发货地址
     * /updatesendadress
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/updatesendadress")
    Observable<WebApiResult> updateoutadress(@Body BaseHttpBean getBody);

    /**
     * 订单详情(页面)
     * /getOrderCheckInfo
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/getOrderCheckInfo")
    Observable<WebApiResult<GetOrderCheckDTO>> getOrderCheckInfo(@Body BaseHttpBean getBody);


    /**
     * 获取分享码
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/getOrderShareToken")
    Observable<WebApiResult<ShareBean>> getOrderShareToken(@Body BaseHttpBean getBody);


    /**
     * 订单详情(分享)
     * /getShareMiniProgram
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/getShareMiniProgram")
    Observable<WebApiResult<ShareMiniProgram>> getShareMiniProgram(@Body BaseHttpBean getBody);


    /**
     * 比款单(分享)
     */
    @Headers({"Content-Type: application/json"})
    @POST("pushclothing/getShareMiniProgram")
    Observable<WebApiResult<ShareMiniProgram>> getShareMiniProgramPltk(@Body BaseHttpBean getBody);

    /**
     * 报价单(分享)
     */
    @Headers({"Content-Type: application/json"})
    @POST("qutationinfo/getShareMiniProgram")
    Observable<WebApiResult<ShareMiniProgram>> getShareMiniProgramQuo(@Body BaseHttpBean getBody);

    /**
     * 订单修改记录
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/getUpdateRecord")
    Observable<WebApiResult<PageInfo<UpdateRecordDTO>>> getUpdateRecord(@Body BaseHttpBean getBody);

    /**
     * 预售单 insert
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/addPreSaleOrder")
    Observable<WebApiResult<OrderIdBean>> addPreSaleOrder(@Body BaseHttpBean getBody);

    /**
     * 预售单详情
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/getTobeSaleOrderDetail")
    Observable<WebApiResult<TobeSaleOrderDetailDTO>> getTobeSaleOrderDetail(@Body BaseHttpBean getBody);

    /***
     * 销售凭证打印数量
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/updatePrintNumBef")
    Observable<WebApiResult<AllowNumBean>> updatePrintNum(@Body BaseHttpBean getBody);


    /***
     * 挂账单打印数量
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/updatePrintNumAft")
    Observable<WebApiResult<AllowNumBean>> updatePrintNumAft(@Body BaseHttpBean getBody);

    /***
     * 获取快速调价列表
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/getFreshenSkuPriceList")
    Observable<WebApiResult<List<FreshenClothingPriceDTO>>> freshenClothingPrice(@Body BaseHttpBean getBody);

    /***
     * 取消销售单
     */
    @Headers({"Content-Type: application/json"})
    @POST("customersaleorder/cancelsaleorder")
    Observable<WebApiResult<CancelData>> cancelsaleorder(@Body BaseHttpBean getBody);

    /***
     * 报价单-列表
     */
    @Headers({"Content-Type: application/json"})
    @POST("qutationinfo/getQuotationPage")
    Observable<WebApiResult<PageInfo<QuotationPageDTO>>> getQuotationPage(@Body BaseHttpBean getBody);

    /***
     * 报价单-添加
     */
    @Headers({"Content-Type: application/json"})
    @POST("qutationinfo/addQuotation")
    Observable<WebApiResult<OrderIdBean>> addQuotation(@Body BaseHttpBean getBody);


    /***
     * 报价单 单件信息
     */
    @Headers({"Content-Type: application/json"})
    @POST("qutationinfo/getQuotationSingle")
    Observable<WebApiResult<QuotationSingleDTO>> getQuotationSingle(@Body BaseHttpBean getBody);


    /**
     * 报价单  查询  搜索服装
     */
    @Headers({"Content-Type: application/json"})
    @POST("qutationinfo/getclothinginfopage")
    Observable<WebApiResult<PageInfo<ClothingInfoPageDTO>>> getclothinginfopageByQuo(@Body BaseHttpBean getBody);

    /***
     * 取消报价单
     */
    @Headers({"Content-Type: application/json"})
    @POST("qutationinfo/cancelQuotation")
    Observable<WebApiResult<CancelData>> cancelQuotation(@Body BaseHttpBean getBody);

    /***
     * 比款单-列表
     */
    @Headers({"Content-Type: application/json"})
    @POST("pushclothing/getPushClothingPage")
    Observable<WebApiResult<PageInfo<PushClothingPageDTO>>> getPushClothingPage(@Body BaseHttpBean getBody);

    /***
     * 比款单-添加
     */
    @Headers({"Content-Type: application/json"})
    @POST("pushclothing/addPushClothing")
    Observable<WebApiResult<OrderIdBean>> addPushClothing(@Body BaseHttpBean getBody);

    /***
     * 比款单 单件信息
     */
    @Headers({"Content-Type: application/json"})
    @POST("pushclothing/getPushClothingSingle")
    Observable<WebApiResult<PushSingleDTO>> getPushClothingSingle(@Body BaseHttpBean getBody);

    /***
     * 取消比款单
     */
    @Headers({"Content-Type: application/json"})
    @POST("pushclothing/cancelPushClothing")
    Observable<WebApiResult<CancelData>> cancelPushClothing(@Body BaseHttpBean getBody);

    /***
     * 订货分析  获取挂账客户列表
     */
    @Headers({"Content-Type: application/json"})
    @POST("base/getSaleMemberAllList")
    Observable<WebApiResult<PageInfo<SaleMemberListDTO>>> getSaleMemberAllList(@Body BaseHttpBean getBody);

    /***
     * 订货分析  获取单据列表
     */
    @Headers({"Content-Type: application/json"})
    @POST("statis/getorderbackpage")
    Observable<WebApiResult<PageInfo<SaleOrderPageDTO>>> getorderbackpage(@Body BaseHttpBean getBody);
}
