/*
 * Declares Retrofit endpoints for the customer side: every method is a POST with a fixed JSON
 * Content-Type and one BaseHttpBean body. The paths are grouped by server prefix, mainly
 * csrcustomerinfo, shopcategory, csrcustomeraccountseq, customerinfo and customerdept. Each call
 * yields an RxJava Observable of a WebApiResult envelope, and nothing is sent until it is
 * subscribed. List reads type the payload as List, paged reads as PageInfo of a row bean, and the
 * rest use a single bean or the raw envelope. No method takes query or path parameters, so paging,
 * filters and ids must all travel inside the BaseHttpBean body.
 */
package link.kuaishou.support.retrofit.services;

import io.reactivex.Observable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.customer.AccountShareBean;
import link.kuaishou.m.mine.customer.BillCountBean;
import link.kuaishou.m.mine.customer.CheckBillDTO;
import link.kuaishou.m.mine.customer.CheckDeleteShopCategoryDTO;
import link.kuaishou.m.mine.customer.ClothingOwePageDTO;
import link.kuaishou.m.mine.customer.CollectQuickSeqDTO;
import link.kuaishou.m.mine.customer.CsrCustomerAccountSeqSignleDTO;
import link.kuaishou.m.mine.customer.CsrCustomerInfoDataDTO;
import link.kuaishou.m.mine.customer.CsrCustomerInfoSumDTO;
import link.kuaishou.m.mine.customer.CsrSeqDetailDto;
import link.kuaishou.m.mine.customer.CustomerDeptPostionPageDTO;
import link.kuaishou.m.mine.customer.CustomerDetailBean;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.mine.customer.DeleteCusDto;
import link.kuaishou.m.mine.customer.GradeBean;
import link.kuaishou.m.mine.customer.UnCheckSumDTO;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.dept.DeptClothingSkuStockDTO;
import link.kuaishou.m.mine.dept.DeptShopDTO;
import link.kuaishou.m.mine.dept.ShopDeptListDTO;
import link.kuaishou.m.mine.shops.CustomerItemDTO;
import link.kuaishou.m.mine.shops.CustomerRecordPageDTO;
import link.kuaishou.m.mine.shops.PrePayDTO;
import link.kuaishou.m.saleorder.DisSaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderPageDTO;
import link.kuaishou.m.saleorder.ShareBean;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 用户接口
 */
public interface CustomerApi {

    /**
     * Uses the same POST path as getcsrcustomerinfosingle further down. Both send a BaseHttpBean
     * to the same URL; only the bean the converter fills differs, CustomerDetailBean here and
     * CustomerItem there, so a JSON field reaches the caller only if the chosen bean declares it.
     */
    @POST("csrcustomerinfo/getcsrcustomerinfosingle")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<CustomerDetailBean>> getCustomerDetail(@Body BaseHttpBean baseHttpBean);

    /**
     * Unlike the other delete calls in this interface, which all return the raw envelope, this one
     * types its payload as DeleteCusDto, so callers read the outcome from that bean and not only
     * from the envelope status.
     */
    @POST("csrcustomerinfo/deleteCsrCustomer")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<DeleteCusDto>> deleteCsrCustomer(@Body BaseHttpBean baseHttpBean);

    /**
     * The modify call is typed with BillCountBean, a payload used by no other method here, whereas
     * addCustomerinfo on the same csrcustomerinfo prefix returns the raw envelope.
     */
    @POST("csrcustomerinfo/modifycsrcustomerinfo")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<BillCountBean>> editCustomerinfo(@Body BaseHttpBean baseHttpBean);


    //客户经销商类型接口
    @POST("csrcustomerinfo/getcsrcustomercategory")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<List<CustomerTypeBean>>> getCustomerType(@Body BaseHttpBean baseHttpBean);



    //客户等级接口
    @POST("shopcategory/getshopcategory")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<List<GradeBean>>> getCustomerGradeList(@Body BaseHttpBean baseHttpBean);

    //新增
    @POST("shopcategory/addshopcategory")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> addGrade(@Body BaseHttpBean baseHttpBean);

    //删除
    @POST("shopcategory/deleteshopcategory")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> deleteGrade(@Body BaseHttpBean baseHttpBean);

    //编辑
    @POST("shopcategory/modifyshopcategory")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> editGrade(@Body BaseHttpBean baseHttpBean);

    //客户交易单据页面(查询)
    @POST("csrcustomerinfo/getcsrcustomerinfohomepage")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<PageInfo<CustomerItem>>> getcsrcustomerinfohomepage(@Body BaseHttpBean baseHttpBean);

    //客户交易单据页面(新增)
    @POST("csrcustomerinfo/addcsrcustomerinfo")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> addCustomerinfo(@Body BaseHttpBean baseHttpBean);

    //客户交易单据页面(列表)
    @POST("csrcustomerinfo/getcsrcustomerinfopage")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<PageInfo<CustomerItem>>> getCustomerList(@Body BaseHttpBean baseHttpBean);


    /**
     * 快速收款
     */
    @POST("clothinginfo/quickCollection")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<CollectQuickSeqDTO>> quickCollect(@Body BaseHttpBean baseHttpBean);



    //客户交易单据页面(详情)
    @POST("csrcustomerinfo/getcsrcustomerinfosingle")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<CustomerItem>> getcsrcustomerinfosingle(@Body BaseHttpBean baseHttpBean);
    //客户交易详情(汇总信息)
    @POST("csrcustomerinfo/getcsrcustomerinfosum")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<CsrCustomerInfoSumDTO>> getcsrcustomerinfosum(@Body BaseHttpBean baseHttpBean);


    //返利修改查询
    @POST("csrcustomeraccountseq/getCsrCustomerAccountSeq")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<CsrCustomerAccountSeqSignleDTO>> getCsrCustomerAccountSeq(@Body BaseHttpBean baseHttpBean);

    //返利修改保存
    @POST("csrcustomeraccountseq/updateCsrCustomerAccountSeq")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> updateCsrCustomerAccountSeq(@Body BaseHttpBean baseHttpBean);

    //返利删除
    @POST("csrcustomeraccountseq/deleteCsrCustomerAccountSeq")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> deleteCsrCustomerAccountSeq(@Body BaseHttpBean baseHttpBean);

    //返利批量清账
    @POST("csrcustomeraccountseq/clearaccountbatch")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> clearaccountbatch(@Body BaseHttpBean baseHttpBean);

    //客户分享详情(复制全部)对账的分享
    @POST("csrcustomeraccountseq/getAccountSeqShareInfoTwo")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<AccountShareBean>> getAccountSeqShareInfoOne(@Body BaseHttpBean baseHttpBean);

    //客户分享详情(复制全部)对账的分享
    @POST("csrcustomeraccountseq/getAccountSeqShareToken")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<ShareBean>> getOrderShareToken(@Body BaseHttpBean baseHttpBean);

    //客户分享详情(复制全部)对账的分享
    @POST("csrcustomeraccountseq/getAccountSeqShareInfoOneDetail")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<AccountShareBean>> getAccountSeqShareInfoOneDetail(@Body BaseHttpBean baseHttpBean);

    @POST("csrcustomerinfo/ajustopeningbalance")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> ajustopeningbalance(@Body BaseHttpBean baseHttpBean);

    /**
     * Lives under customerinfo, not the csrcustomerinfo prefix used by most customer calls here.
     * The data is a PageInfo of CustomerRecordPageDTO rows, and because the method takes no query
     * parameters, page number and size have to be set in the BaseHttpBean body.
     */
    @POST("customerinfo/getCustomerRecordPage")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<PageInfo<CustomerRecordPageDTO>>> getCustomerRecordPage(@Body BaseHttpBean baseHttpBean);

    /**
     * @description :  微信支付下单
     */
    @POST("customerinfo/appWxPay")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<PrePayDTO>> appWxPay(@Body BaseHttpBean baseHttpBean);

    /**
     * @description :  购买服务项目
     */
    @POST("customerinfo/purchaseCustomerItem")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<PrePayDTO>> purchaseCustomerItem(@Body BaseHttpBean baseHttpBean);

    /**
     * @description :  获取服务项目列表
     */
    @POST("customerinfo/getCustomerItemList")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<CustomerItemDTO>> getCustomerItemList(@Body BaseHttpBean baseHttpBean);

    /**
     * @description :  获取账户流水详情
     */
    @POST("csrcustomeraccountseq/getCsrCustomerAccountSeqDetail")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<CsrSeqDetailDto>> getCsrCustomerAccountSeqDetail(@Body BaseHttpBean baseHttpBean);

    /**
     * @description :  获取编辑流水的对账信息
     */
    @POST("csrcustomeraccountseq/getEditSeqCheckInfo")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<CsrSeqDetailDto>> getEditSeqCheckInfo(@Body BaseHttpBean baseHttpBean);

    /**
     * @description :  到期款数据
     */
    @POST("csrcustomerinfo/getClothingOwePage")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<PageInfo<ClothingOwePageDTO>>> getClothingOwePage(@Body BaseHttpBean baseHttpBean);

    /**
     * @description :  获取客户账户相关信息
     */
    @POST("csrcustomerinfo/getCsrCustomerInfoData")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<CsrCustomerInfoDataDTO>> getCsrCustomerInfoData(@Body BaseHttpBean baseHttpBean);

    /**
     * @description :  获取还欠款的单据
     */
    @POST("csrcustomerinfo/getCsrOweBillPage")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<PageInfo<DisSaleOrderPageDTO>>> getCsrOweBillPage(@Body BaseHttpBean baseHttpBean);

    /**
     * @description :  获取小票明细
     */
    @POST("csrcustomerinfo/getExchangeBillPage")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<PageInfo<SaleOrderPageDTO>>> getExchangeBillPage(@Body BaseHttpBean baseHttpBean);

    /**
     * @description :  获取对账项目汇总
     */
    @POST("csrcustomeraccountseq/getCheckListSum")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<UnCheckSumDTO>> getCheckListSum(@Body BaseHttpBean baseHttpBean);

    /**
     * @description :  获取未对账项目
     */
    @POST("csrcustomeraccountseq/getCheckList")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<PageInfo<CheckBillDTO>>> getCheckList(@Body BaseHttpBean baseHttpBean);

    /**
     * First of three send-history calls on the csrcustomerinfo prefix. Like the update and add
     * calls that follow, it declares no payload type, so callers get no typed record back and must
     * query again to see the result.
     */
    @POST("csrcustomerinfo/delSendHistory")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> delSendHistory(@Body BaseHttpBean baseHttpBean);

    /**
     * Takes the changed send-history values in the body and returns only the raw envelope, as the
     * delete call above does.
     */
    @POST("csrcustomerinfo/updateSendHistory")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> updateSendHistory(@Body BaseHttpBean baseHttpBean);

    /**
     * Adding a send-history entry also returns the raw envelope, so the new entry's data is not
     * available in typed form from this response.
     */
    @POST("csrcustomerinfo/addSendHistory")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> addSendHistory(@Body BaseHttpBean baseHttpBean);

    /**
     * @description :  检查客户等级能否删除
     */
    @POST("shopcategory/checkDeleteShopCategory")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<CheckDeleteShopCategoryDTO>> checkDeleteShopCategory(@Body BaseHttpBean baseHttpBean);

    /**
     * Paged read of DeptPostion rows as PageInfo of CustomerDeptPostionPageDTO. The add, modify
     * and delete calls that follow share the customerdept prefix and return only the raw envelope,
     * so the page must be fetched again to reflect their changes.
     */
    @POST("customerdept/getDeptPostionPage")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<PageInfo<CustomerDeptPostionPageDTO>>> getDeptPostionPage(@Body BaseHttpBean baseHttpBean);

    /**
     * Creates a DeptPostion entry from the body fields; no payload type is declared, so no new id
     * comes back in typed form.
     */
    @POST("customerdept/addDeptPostion")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> addDeptPostion(@Body BaseHttpBean baseHttpBean);

    /**
     * Sends the modified DeptPostion in the body; the reply carries only the envelope.
     */
    @POST("customerdept/modifyDeptPostion")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> modifyDeptPostion(@Body BaseHttpBean baseHttpBean);

    /**
     * Removes a DeptPostion entry; unlike deleteCsrCustomer, no result bean is declared.
     */
    @POST("customerdept/deleteDeptPostion")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> deleteDeptPostion(@Body BaseHttpBean baseHttpBean);

    /**
     * Lives under the customerpersonsetting prefix, not customerdept, and returns a plain unpaged
     * List of ShopDeptListDTO. saveDefaultShopDeptList below writes back under the same prefix.
     */
    @POST("customerpersonsetting/getShopDeptList")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<List<ShopDeptListDTO>>> getShopDeptList(@Body BaseHttpBean baseHttpBean);

    /**
     * @description :  保存默认部门数据
     * */
    @POST("customerpersonsetting/saveDefaultShopDeptList")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> saveDefaultShopDeptList(@Body BaseHttpBean baseHttpBean);

    /**
     * With addsmsmessage in CommonApi, one of the two methods that declare a Domain-Name header
     * next to the JSON content type. Retrofit sends it as an ordinary request header and does not
     * change the URL because of it.
     */
    @POST("feedbackinfo/addfeedbackinfo")
    @Headers({"Domain-Name: kuaishou_main", "Content-Type: application/json"})
    Observable<WebApiResult> addfeedbackinfo(@Body BaseHttpBean baseHttpBean);

    /**
     * Returns a List of CustomerDeptDTO, the same element type as getPermissionDept, so callers
     * can handle either result with the same code even though the two hit different endpoints.
     */
    @POST("customerdept/getCustomerDeptList")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<List<CustomerDeptDTO>>> getCustomerDeptList(@Body BaseHttpBean baseHttpBean);

    /**
     * Plain list of DeptShopDTO under customerdept with no PageInfo wrapper, so the whole result
     * arrives in one response.
     */
    @POST("customerdept/getDeptShopList")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<List<DeptShopDTO>>> getDeptShopList(@Body BaseHttpBean baseHttpBean);

    /**
     * The only path under the customerstock prefix. Stock rows come back as an unpaged List of
     * DeptClothingSkuStockDTO, so any filtering must be set in the request body.
     */
    @POST("customerstock/getDeptClothingSkuStock")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<List<DeptClothingSkuStockDTO>>> getDeptClothingSkuStock(@Body BaseHttpBean baseHttpBean);

    /**
     * Creating a department returns the raw envelope, so any generated id is not typed in the
     * response.
     */
    @POST("customerdept/addDept")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> addDept(@Body BaseHttpBean baseHttpBean);

    /**
     * Sends the modified department in the body and, like addDept, gets only the envelope back.
     */
    @POST("customerdept/modifyDept")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> modifyDept(@Body BaseHttpBean baseHttpBean);

    /**
     * Same payload type as getCustomerDeptList but a separate endpoint, so its result can differ
     * from the full department list.
     */
    @POST("customerdept/getPermissionDept")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult<List<CustomerDeptDTO>>> getPermissionDept(@Body BaseHttpBean baseHttpBean);


    /**
     * 修改客户状态
     */
    @POST("csrcustomerinfo/modifyCsrCustomerStatus")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> modifyCsrCustomerStatus(@Body BaseHttpBean baseHttpBean);

    /**
     * 删除客户地址
     */
    @POST("csrcustomerinfo/deletecsrcustomeradress")
    @Headers("Content-Type: application/json")
    Observable<WebApiResult> deletecsrcustomeradress(@Body BaseHttpBean baseHttpBean);
}
