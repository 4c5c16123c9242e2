/*
 * Declares the reporting HTTP endpoints as a Retrofit interface, so Retrofit builds the
 * implementation and no hand-written client code is needed. Every method POSTs its BaseHttpBean as
 * a JSON body to a relative path, resolved against the Retrofit instance's base URL. Each returns
 * an RxJava Observable of WebApiResult. Most reports come as pairs: a page call returns PageInfo
 * rows, and a separate sum call returns one totals DTO, so showing rows with their totals takes
 * two requests. Export calls return a List of ExcelDTO instead. The interface holds no state and
 * requires no call order.
 */
package link.kuaishou.support.retrofit.services;

import io.reactivex.Observable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.excel.ExcelDTO;
import link.kuaishou.m.mine.customer.AccountShareBean;
import link.kuaishou.m.mine.goods.ClothingOweSaleOrderDTO;
import link.kuaishou.m.procurement.SupplyAccountSeqSingleDTO;
import link.kuaishou.m.procurement.SupplySingleDTO;
import link.kuaishou.m.statis.CatetoryItemDTO;
import link.kuaishou.m.statis.ChangPriceBillPageDTO;
import link.kuaishou.m.statis.ChangPriceBillSumDTO;
import link.kuaishou.m.statis.ClothingStockSeqPageDTO;
import link.kuaishou.m.statis.ClothingStockSeqSumDTO;
import link.kuaishou.m.statis.CsrCustomerOweSumDTO;
import link.kuaishou.m.statis.CsrCustomerReconcileDTO;
import link.kuaishou.m.statis.MemberListDTO;
import link.kuaishou.m.statis.OweReturnPageDTO;
import link.kuaishou.m.statis.OweReturnSumDTO;
import link.kuaishou.m.statis.ReconcileDTO;
import link.kuaishou.m.statis.ReconcileSeqPageDTO;
import link.kuaishou.m.statis.StatisAllotClothingPageDTO;
import link.kuaishou.m.statis.StatisAllotDeptDTO;
import link.kuaishou.m.statis.StatisAllotSumDTO;
import link.kuaishou.m.statis.StatisCategorySaleDTO;
import link.kuaishou.m.statis.StatisCheckStockSkuDTO;
import link.kuaishou.m.statis.StatisClothingBackDTO;
import link.kuaishou.m.statis.StatisClothingBackSumDTO;
import link.kuaishou.m.statis.StatisClothingReplenishDTO;
import link.kuaishou.m.statis.StatisClothingReplenishSumDTO;
import link.kuaishou.m.statis.StatisClothingSaleDTO;
import link.kuaishou.m.statis.StatisClothingSaleSumDTO;
import link.kuaishou.m.statis.StatisCsrCustomerAllDTO;
import link.kuaishou.m.statis.StatisCsrCustomerSaleDTO;
import link.kuaishou.m.statis.StatisCsrCustomerSaleSumDTO;
import link.kuaishou.m.statis.StatisDailyDTO;
import link.kuaishou.m.statis.StatisDifClothingDTO;
import link.kuaishou.m.statis.StatisDifClothingSumDTO;
import link.kuaishou.m.statis.StatisDisClothingDTO;
import link.kuaishou.m.statis.StatisDisClothingSumDTO;
import link.kuaishou.m.statis.StatisShopMemberAllDTO;
import link.kuaishou.m.statis.StatisShopPayAllDTO;
import link.kuaishou.m.statis.StatisShopSaleDetailDTO;
import link.kuaishou.m.statis.StatisShopSaleSumDTO;
import link.kuaishou.m.statis.StatisSkuSaleDTO;
import link.kuaishou.m.statis.StatisStockClothingDTO;
import link.kuaishou.m.statis.StatisStockSkuDTO;
import link.kuaishou.m.statis.StatisStockSumDTO;
import link.kuaishou.m.statis.StatisTrendSaleDTO;
import link.kuaishou.m.statis.factory.ClothStockPageDTO;
import link.kuaishou.m.statis.factory.ClothStockSeqPageDTO;
import link.kuaishou.m.statis.factory.ClothStockSeqSumDTO;
import link.kuaishou.m.statis.factory.ClothStockSumDTO;
import link.kuaishou.m.statis.factory.CutStockPageDTO;
import link.kuaishou.m.statis.factory.CutStockSeqPageDTO;
import link.kuaishou.m.statis.factory.CutStockSeqSumDTO;
import link.kuaishou.m.statis.factory.CutStockSumDTO;
import link.kuaishou.m.statis.factory.ProcessInfoPageDTO;
import link.kuaishou.m.statis.factory.SupplyBlReconcilePageDTO;
import link.kuaishou.m.statis.factory.SupplyBlReconcilesSumDTO;
import link.kuaishou.m.statis.factory.SupplyFlReconcilesSumDTO;
import link.kuaishou.m.statis.factory.TechAccountSeqSingleDTO;
import link.kuaishou.m.statis.factory.TechFacInfoSingleDTO;
import link.kuaishou.m.statis.factory.TechFactoryReconcilePageDTO;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

//web端统计报表
public interface StatisApi {
   //统计报表-全部统计-店铺销售
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatisshopsale")
   Observable<WebApiResult<PageInfo<StatisShopSaleDetailDTO>>> getstatisshopsale(@Body BaseHttpBean baseHttpBean);

   //统计报表-全部统计-店铺销售总计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatisshopsalesum")
   Observable<WebApiResult<StatisShopSaleSumDTO>> getstatisshopsalesum(@Body BaseHttpBean baseHttpBean);

   //统计报表-全部统计-每日统计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatisdaily")
   Observable<WebApiResult<List<StatisDailyDTO>>> getstatisdaily(@Body BaseHttpBean baseHttpBean);

   //统计报表-全部统计-店铺Excel
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatisshopsaleexcel")
   Observable<WebApiResult<List<ExcelDTO>>> getstatisshopsaleexcel(@Body BaseHttpBean baseHttpBean);

   //统计报表-订单统计-订单统计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatisclothingsale")
   Observable<WebApiResult<PageInfo<StatisClothingSaleDTO>>> getstatisclothingsale(@Body BaseHttpBean baseHttpBean);

   //统计报表-订单统计-订单统计总计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatisclothingsalesum")
   Observable<WebApiResult<StatisClothingSaleSumDTO>> getstatisclothingsalesum(@Body BaseHttpBean baseHttpBean);

   //统计报表-订单统计-订单统计Excel
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatisclothingsaleexcel")
   Observable<WebApiResult<List<ExcelDTO>>> getstatisclothingsaleexcel(@Body BaseHttpBean baseHttpBean);

   //统计报表-订单统计-订单单号详情
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatisorderexcel")
   Observable<WebApiResult<List<ExcelDTO>>> getstatisorderexcel(@Body BaseHttpBean baseHttpBean);

   //统计报表-订单统计-未收明细
   @Headers({"Content-Type: application/json"})
   @POST("statis/getcsroweclothingexcel")
   Observable<WebApiResult<List<ExcelDTO>>> getcsroweclothingexcel(@Body BaseHttpBean baseHttpBean);

   //统计报表-订单统计-订单退回
   @Headers({"Content-Type: application/json"})
   @POST("statis/getorderbackexcel")
   Observable<WebApiResult<List<ExcelDTO>>> getorderbackexcel(@Body BaseHttpBean baseHttpBean);

   //统计报表-进货统计-进货开单
   @Headers({"Content-Type: application/json"})
   @POST("statis/getclothingpurchaseseqpage")
   Observable<WebApiResult<PageInfo<ClothingStockSeqPageDTO>>> getclothingpurchaseseqpage(@Body BaseHttpBean baseHttpBean);

   //统计报表-进货统计-进货开单总计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getclothingpurchaseseqsum")
   Observable<WebApiResult<ClothingStockSeqSumDTO>> getclothingpurchaseseqsum(@Body BaseHttpBean baseHttpBean);

   //统计报表-进货统计-进货开单Excel
   @Headers({"Content-Type: application/json"})
   @POST("statis/getpurchaseexcel")
   Observable<WebApiResult<List<ExcelDTO>>> getpurchaseexcel(@Body BaseHttpBean baseHttpBean);

   //统计报表-进货统计-进货详情
   @Headers({"Content-Type: application/json"})
   @POST("statis/getclothinginfoexcel")
   Observable<WebApiResult<List<ExcelDTO>>> getclothinginfoexcel(@Body BaseHttpBean baseHttpBean);

   //统计报表-库存统计-库存开单
   @Headers({"Content-Type: application/json"})
   @POST("statis/getclothingstockseqpage")
   Observable<WebApiResult<PageInfo<ClothingStockSeqPageDTO>>> getclothingstockseqpage(@Body BaseHttpBean baseHttpBean);

   //统计报表-库存统计-库存开单总计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getclothingstockseqsum")
   Observable<WebApiResult<ClothingStockSeqSumDTO>> getclothingstockseqsum(@Body BaseHttpBean baseHttpBean);

   //统计报表-库存统计-调拨出货
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatissendclothing")
   Observable<WebApiResult<PageInfo<StatisDisClothingDTO>>> getstatissendclothing(@Body BaseHttpBean baseHttpBean);

   //统计报表-库存统计-调拨出货总计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatissendclothingsum")
   Observable<WebApiResult<StatisDisClothingSumDTO>> getstatissendclothingsum(@Body BaseHttpBean baseHttpBean);

   //统计报表-库存统计-调拨进货
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatispurchaseclothingpage")
   Observable<WebApiResult<PageInfo<StatisStockClothingDTO>>> getstatispurchaseclothingpage(@Body BaseHttpBean baseHttpBean);

   //统计报表-库存统计-调拨进货总计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatispurchasesum")
   Observable<WebApiResult<StatisStockSumDTO>> getstatispurchasesum(@Body BaseHttpBean baseHttpBean);

   //统计报表-库存统计-调拨统计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getStatisAllotClothingPage")
   Observable<WebApiResult<PageInfo<StatisAllotClothingPageDTO>>> getStatisAllotClothingPage(@Body BaseHttpBean baseHttpBean);

   //统计报表-库存统计-调拨统计总计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getStatisAllotSum")
   Observable<WebApiResult<StatisAllotSumDTO>> getStatisAllotSum(@Body BaseHttpBean baseHttpBean);

   //统计报表-库存统计-调拨部门统计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getStatisAllotDept")
   Observable<WebApiResult<StatisAllotDeptDTO>> getStatisAllotDept(@Body BaseHttpBean baseHttpBean);

   //统计报表-库存统计-调拨统计Excel
   @Headers({"Content-Type: application/json"})
   @POST("statis/getallotstockexcel")
   Observable<WebApiResult<List<ExcelDTO>>> getallotstockexcel(@Body BaseHttpBean baseHttpBean);

   //统计报表-库存统计-库存统计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatisstocksku")
   Observable<WebApiResult<PageInfo<StatisStockSkuDTO>>> getstatisstocksku(@Body BaseHttpBean baseHttpBean);

   //统计报表-库存统计-库存统计总计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatisstocksum")
   Observable<WebApiResult<StatisStockSumDTO>> getstatisstocksum(@Body BaseHttpBean baseHttpBean);

   //统计报表-库存统计-库存统计Excel
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatisstockskuexcel")
   Observable<WebApiResult<List<ExcelDTO>>> getstatisstockskuexcel(@Body BaseHttpBean baseHttpBean);

   //统计报表-库存统计-商品类型统计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatisstockclothing")
   Observable<WebApiResult<PageInfo<StatisStockClothingDTO>>> getstatisstockclothing(@Body BaseHttpBean baseHttpBean);

   //统计报表-库存统计-入/出库统计库存变更（商品）
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatisstockinsku")
   Observable<WebApiResult<PageInfo<StatisStockSkuDTO>>> getstatisstockinsku(@Body BaseHttpBean baseHttpBean);

   //统计报表-库存统计-入/出库统计库存变更（商品）总计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatisstockinsum")
   Observable<WebApiResult<StatisStockSumDTO>> getstatisstockinsum(@Body BaseHttpBean baseHttpBean);

   //统计报表-库存统计-入/出库统计库存变更（类型）
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatisstockinclothing")
   Observable<WebApiResult<PageInfo<StatisStockSkuDTO>>> getstatisstockinclothing(@Body BaseHttpBean baseHttpBean);

   //统计报表-库存统计-入/出库统计Excel
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatisstockinexcel")
   Observable<WebApiResult<List<ExcelDTO>>> getstatisstockinexcel(@Body BaseHttpBean baseHttpBean);

   //统计报表-库存统计-出库库存变更（商品）
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatisstockoutsku")
   Observable<WebApiResult<PageInfo<StatisStockSkuDTO>>> getstatisstockoutsku(@Body BaseHttpBean baseHttpBean);

   //统计报表-库存统计-出库库存变更（商品）总计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatisstockoutsum")
   Observable<WebApiResult<StatisStockSumDTO>> getstatisstockoutsum(@Body BaseHttpBean baseHttpBean);

   //统计报表-库存统计-出库库存变更（类型）
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatisstockoutclothing")
   Observable<WebApiResult<PageInfo<StatisStockSkuDTO>>> getstatisstockoutclothing(@Body BaseHttpBean baseHttpBean);

   //统计报表-库存统计-出库明细Excel
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatisstockoutdetailexcel")
   Observable<WebApiResult<List<ExcelDTO>>> getstatisstockoutdetailexcel(@Body BaseHttpBean baseHttpBean);

   //统计报表-库存统计-盘点统计（商品）
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatisstockchecksku")
   Observable<WebApiResult<PageInfo<StatisCheckStockSkuDTO>>> getstatisstockchecksku(@Body BaseHttpBean baseHttpBean);

   //统计报表-库存统计-盘点统计（商品）总计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatisstockchecksum")
   Observable<WebApiResult<StatisStockSumDTO>> getstatisstockchecksum(@Body BaseHttpBean baseHttpBean);

   //统计报表-库存统计-盘点统计（类型）
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatisstockcheckclothing")
   Observable<WebApiResult<PageInfo<StatisCheckStockSkuDTO>>> getstatisstockcheckclothing(@Body BaseHttpBean baseHttpBean);

   //统计报表-库存统计-盘点统计Excel
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatisstockcheckexcel")
   Observable<WebApiResult<List<ExcelDTO>>> getstatisstockcheckexcel(@Body BaseHttpBean baseHttpBean);

   //统计报表-库存统计-盘点明细Excel
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatisstockcheckdetailexcel")
   Observable<WebApiResult<List<ExcelDTO>>> getstatisstockcheckdetailexcel(@Body BaseHttpBean baseHttpBean);

   //统计报表-库存统计-时点库存（商品）
   @Headers({"Content-Type: application/json"})
   @POST("statis/getcutstockseqpage")
   Observable<WebApiResult<PageInfo<CutStockSeqPageDTO>>> getcutstockseqpage(@Body BaseHttpBean baseHttpBean);

   //统计报表-库存统计-时点库存（商品）总计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getcutstockseqsum")
   Observable<WebApiResult<CutStockSeqSumDTO>> getcutstockseqsum(@Body BaseHttpBean baseHttpBean);

   //统计报表-调拨统计-服装单品销售批发统计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatisdisclothing")
   Observable<WebApiResult<PageInfo<StatisDisClothingDTO>>> getstatisdisclothing(@Body BaseHttpBean baseHttpBean);

   //统计报表-调拨统计-服装单品销售批发统计总计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatisdisclothingsum")
   Observable<WebApiResult<StatisDisClothingSumDTO>> getstatisdisclothingsum(@Body BaseHttpBean baseHttpBean);

   //统计报表-调拨统计-服装进出统计进区
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatisdifclothing")
   Observable<WebApiResult<PageInfo<StatisDifClothingDTO>>> getstatisdifclothing(@Body BaseHttpBean baseHttpBean);

   //统计报表-调拨统计-服装进出统计进区总计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatisdifclothingsum")
   Observable<WebApiResult<StatisDifClothingSumDTO>> getstatisdifclothingsum(@Body BaseHttpBean baseHttpBean);

   //统计报表-调拨统计-服装进出统计出区
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatisdifclothingexcel")
   Observable<WebApiResult<List<ExcelDTO>>> getstatisdifclothingexcel(@Body BaseHttpBean baseHttpBean);

   //统计报表-调拨统计-服装进退补单统计退货
   @Headers({"Content-Type: application/json"})
   @POST("statis/getStatisClothingBack")
   Observable<WebApiResult<PageInfo<StatisClothingBackDTO>>> getStatisClothingBack(@Body BaseHttpBean baseHttpBean);

   //统计报表-调拨统计-服装进退补单统计退货总计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getStatisClothingBackSum")
   Observable<WebApiResult<StatisClothingBackSumDTO>> getStatisClothingBackSum(@Body BaseHttpBean baseHttpBean);

   //统计报表-调拨统计-服装进退补单统计补货
   @Headers({"Content-Type: application/json"})
   @POST("statis/getStatisClothingReplenish")
   Observable<WebApiResult<PageInfo<StatisClothingReplenishDTO>>> getStatisClothingReplenish(@Body BaseHttpBean baseHttpBean);

   //统计报表-调拨统计-服装进退补单统计补货总计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getStatisClothingReplenishSum")
   Observable<WebApiResult<StatisClothingReplenishSumDTO>> getStatisClothingReplenishSum(@Body BaseHttpBean baseHttpBean);

   //统计报表-调拨统计-客户销售批发统计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatiscsrcustommersale")
   Observable<WebApiResult<PageInfo<StatisCsrCustomerSaleDTO>>> getstatiscsrcustommersale(@Body BaseHttpBean baseHttpBean);

   //统计报表-调拨统计-客户销售批发统计总计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatiscsrcustommersalesum")
   Observable<WebApiResult<StatisCsrCustomerSaleSumDTO>> getstatiscsrcustommersalesum(@Body BaseHttpBean baseHttpBean);

   //统计报表-调拨统计-客户销售批发统计Excel
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatiscsrcustommersaleexcel")
   Observable<WebApiResult<List<ExcelDTO>>> getstatiscsrcustommersaleexcel(@Body BaseHttpBean baseHttpBean);

   //统计报表-调拨统计-客户销售批发统计全部
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatiscsrcustomerall")
   Observable<WebApiResult<List<StatisCsrCustomerAllDTO>>> getstatiscsrcustomerall(@Body BaseHttpBean baseHttpBean);

   //统计报表-收支统计-客户对账
   @Headers({"Content-Type: application/json"})
   @POST("statis/getcsrcustomerreconcile")
   Observable<WebApiResult<PageInfo<CsrCustomerReconcileDTO>>> getcsrcustomerreconcile(@Body BaseHttpBean baseHttpBean);

   //统计报表-收支统计-客户对账总计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getcsrcustomerreconcilesum")
   Observable<WebApiResult<CsrCustomerReconcileDTO>> getcsrcustomerreconcilesum(@Body BaseHttpBean baseHttpBean);

   //统计报表-收支统计-收支汇总
   @Headers({"Content-Type: application/json"})
   @POST("statis/getreconcile")
   Observable<WebApiResult<ReconcileDTO>> getreconcile(@Body BaseHttpBean baseHttpBean);

   //统计报表-收支统计-未收明细
   @Headers({"Content-Type: application/json"})
   @POST("statis/getCsrCustomerOwePage")
   Observable<WebApiResult<PageInfo<ClothingOweSaleOrderDTO>>> getCsrCustomerOwePage(@Body BaseHttpBean baseHttpBean);

   //统计报表-收支统计-未收总计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getCsrCustomerOweSum")
   Observable<WebApiResult<CsrCustomerOweSumDTO>> getCsrCustomerOweSum(@Body BaseHttpBean baseHttpBean);

   //统计报表-收支统计-客户对账Excel
   @Headers({"Content-Type: application/json"})
   @POST("statis/getCsrCustomerExcel")
   Observable<WebApiResult<List<ExcelDTO>>> getCsrCustomerExcel(@Body BaseHttpBean baseHttpBean);

   //统计报表-收支统计-出货统计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getclothstockseqpage")
   Observable<WebApiResult<PageInfo<ClothStockSeqPageDTO>>> getclothstockseqpage(@Body BaseHttpBean baseHttpBean);

   //统计报表-收支统计-出货统计总计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getclothstockseqsum")
   Observable<WebApiResult<ClothStockSeqSumDTO>> getclothstockseqsum(@Body BaseHttpBean baseHttpBean);

   //统计报表-收支统计-对账单明细
   @Headers({"Content-Type: application/json"})
   @POST("statis/getreconcileseqpage")
   Observable<WebApiResult<PageInfo<ReconcileSeqPageDTO>>> getreconcileseqpage(@Body BaseHttpBean baseHttpBean);

   //统计报表-收支统计-对账单部门
   @Headers({"Content-Type: application/json"})
   @POST("statis/getreconcileexcel")
   Observable<WebApiResult<List<ExcelDTO>>> getreconcileexcel(@Body BaseHttpBean baseHttpBean);

   //统计报表-收支统计-其它单明细
   @Headers({"Content-Type: application/json"})
   @POST("statis/getotherseqexcel")
   Observable<WebApiResult<List<ExcelDTO>>> getotherseqexcel(@Body BaseHttpBean baseHttpBean);

   //统计报表-会员统计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatisshopmember")
   Observable<WebApiResult<List<MemberListDTO>>> getstatisshopmember(@Body BaseHttpBean baseHttpBean);

   //统计报表-会员统计会员收款统计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatisshoppayall")
   Observable<WebApiResult<List<StatisShopPayAllDTO>>> getstatisshoppayall(@Body BaseHttpBean baseHttpBean);

   //统计报表-统计汇总
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatisshopmemberall")
   Observable<WebApiResult<List<StatisShopMemberAllDTO>>> getstatisshopmemberall(@Body BaseHttpBean baseHttpBean);

   //统计报表-商品销售统计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatisskusale")
   Observable<WebApiResult<PageInfo<StatisSkuSaleDTO>>> getstatisskusale(@Body BaseHttpBean baseHttpBean);

   //统计报表-商品销售统计Excel
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatisskusaleexcel")
   Observable<WebApiResult<List<ExcelDTO>>> getstatisskusaleexcel(@Body BaseHttpBean baseHttpBean);

   //统计报表-商品销售统计单月(同比)
  @Headers({"Content-Type: application/json"})
  @POST("statis/getstatisskusaleexcelone")
   Observable<WebApiResult<List<ExcelDTO>>> getstatisskusaleexcelone(@Body BaseHttpBean baseHttpBean);

   //统计报表-时段销售统计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getstatistrendsale")
   Observable<WebApiResult<StatisTrendSaleDTO>> getstatistrendsale(@Body BaseHttpBean baseHttpBean);

   //统计报表-分类统计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getCategorySale")
   Observable<WebApiResult<StatisCategorySaleDTO>> getCategorySale(@Body BaseHttpBean baseHttpBean);

   //统计报表-获取商品分类
   @Headers({"Content-Type: application/json"})
   @POST("statis/getCategoryList")
   Observable<WebApiResult<List<CatetoryItemDTO>>> getCategoryList(@Body BaseHttpBean baseHttpBean);

   //统计报表-面料统计
   ///提货
   //---获取开单
   @Headers({"Content-Type: application/json"})
   @POST("statis/getClothStockPage")
   Observable<WebApiResult<PageInfo<ClothStockPageDTO>>> getClothStockPage(@Body BaseHttpBean baseHttpBean);

   //---获取总计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getClothStockSum")
   Observable<WebApiResult<ClothStockSumDTO>> getClothStockSum(@Body BaseHttpBean baseHttpBean);

   //采购
   //---获取开单
   @Headers({"Content-Type: application/json"})
   @POST("statis/getChangPriceBillPage")
   Observable<WebApiResult<PageInfo<ChangPriceBillPageDTO>>> getChangPriceBillPage(@Body BaseHttpBean baseHttpBean);

   //---获取总计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getChangPriceBillSum")
   Observable<WebApiResult<ChangPriceBillSumDTO>> getChangPriceBillSum(@Body BaseHttpBean baseHttpBean);

   //对账
   //---获取面料对账
   @Headers({"Content-Type: application/json"})
   @POST("statis/getSupplyBlReconciliaPage")
   Observable<WebApiResult<PageInfo<SupplyBlReconcilePageDTO>>> getSupplyBlReconciliaPage(@Body BaseHttpBean baseHttpBean);

   //---获取面料对账总计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getSupplyBlReconciliaSum")
   Observable<WebApiResult<SupplyBlReconcilesSumDTO>> getSupplyBlReconciliaSum(@Body BaseHttpBean baseHttpBean);

   //---工厂对账开单
   @Headers({"Content-Type: application/json"})
   @POST("statis/getTechFactoryReconcilePage")
   Observable<WebApiResult<PageInfo<TechFactoryReconcilePageDTO>>> getTechFactoryReconcilePage(@Body BaseHttpBean baseHttpBean);

   //---工厂对账开单总计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getTechFactoryReconcileSum")
   Observable<WebApiResult<SupplyFlReconcilesSumDTO>> getTechFactoryReconcileSum(@Body BaseHttpBean baseHttpBean);

   //流转
   //---工序流转查询page
   @Headers({"Content-Type: application/json"})
   @POST("processinfo/getprocessinfopage")
   Observable<WebApiResult<PageInfo<ProcessInfoPageDTO>>> getprocessinfopage(@Body BaseHttpBean baseHttpBean);

   //---裁剪库存
   @Headers({"Content-Type: application/json"})
   @POST("statis/getCutStockPage")
   Observable<WebApiResult<PageInfo<CutStockPageDTO>>> getCutStockPage(@Body BaseHttpBean baseHttpBean);

   /**
    * Totals counterpart of getCutStockPage. It posts to statis/getCutStockSum and yields one
    * CutStockSumDTO, not a PageInfo, so it carries no paging. It takes the same BaseHttpBean type
    * as the page call, so the filter used for the rows can be passed here as well.
    */
   @Headers({"Content-Type: application/json"})
   @POST("statis/getCutStockSum")
   Observable<WebApiResult<CutStockSumDTO>> getCutStockSum(@Body BaseHttpBean baseHttpBean);

   //欠款回款
   //---欠款回款查询page
   @Headers({"Content-Type: application/json"})
   @POST("statis/getOweReturnPage")
   Observable<WebApiResult<PageInfo<OweReturnPageDTO>>> getOweReturnPage(@Body BaseHttpBean baseHttpBean);

   //---欠款回款查询总计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getOweReturnSum")
   Observable<WebApiResult<OweReturnSumDTO>> getOweReturnSum(@Body BaseHttpBean baseHttpBean);

   //---优惠单查询page
   @Headers({"Content-Type: application/json"})
   @POST("statis/getFavourableBillPage")
   Observable<WebApiResult<PageInfo<OweReturnPageDTO>>> getFavourableBillPage(@Body BaseHttpBean baseHttpBean);

   //---优惠单查询总计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getFavourableBillSum")
   Observable<WebApiResult<OweReturnSumDTO>> getFavourableBillSum(@Body BaseHttpBean baseHttpBean);

   //用户分享信息
   //---用户分享信息面料
   @Headers({"Content-Type: application/json"})
   @POST("supplyblaccountseq/getAccountSeqShareInfo")
   Observable<WebApiResult<AccountShareBean>> getAccountSeqShareInfo(@Body BaseHttpBean baseHttpBean);

   //---用户分享信息面料-Detail
   @Headers({"Content-Type: application/json"})
   @POST("supplyblaccountseq/getAccountSeqShareInfoDetail")
   Observable<WebApiResult<AccountShareBean>> getAccountSeqShareInfoDetail(@Body BaseHttpBean baseHttpBean);

   //---用户分享信息工厂
   @Headers({"Content-Type: application/json"})
   @POST("techfactoryaccountseq/getAccountSeqShareInfo")
   Observable<WebApiResult<AccountShareBean>> getAccountSeqShareInfoTech(@Body BaseHttpBean baseHttpBean);

   //---用户分享信息工厂-Detail
   @Headers({"Content-Type: application/json"})
   @POST("techfactoryaccountseq/getAccountSeqShareInfoDetail")
   Observable<WebApiResult<AccountShareBean>> getAccountSeqShareInfoDetailTech(@Body BaseHttpBean baseHttpBean);

   //---面料对账
   @Headers({"Content-Type: application/json"})
   @POST("statis/getSupplyReconciliaPage")
   Observable<WebApiResult<PageInfo<CsrCustomerReconcileDTO>>> getSupplyReconciliaPage(@Body BaseHttpBean baseHttpBean);

   //---面料对账总计
   @Headers({"Content-Type: application/json"})
   @POST("statis/getSupplyReconciliaSum")
   Observable<WebApiResult<CsrCustomerReconcileDTO>> getSupplyReconciliaSum(@Body BaseHttpBean baseHttpBean);

   //---面料对账开单信息
   @Headers({"Content-Type: application/json"})
   @POST("supplybl/getsupplyblsingle")
   Observable<WebApiResult<SupplySingleDTO>> getsupplyblsingle(@Body BaseHttpBean baseHttpBean);

   //---工厂信息
   @Headers({"Content-Type: application/json"})
   @POST("techfac/getTechFacInfoSingle")
   Observable<WebApiResult<TechFacInfoSingleDTO>> getTechFacInfoSingle(@Body BaseHttpBean baseHttpBean);

   //---面料对账开单流水
   @Headers({"Content-Type: application/json"})
   @POST("supplyblaccountseq/getsupplyblaccountseq")
   Observable<WebApiResult<SupplyAccountSeqSingleDTO>> getsupplyblaccountseq(@Body BaseHttpBean baseHttpBean);

   //---工厂对账开单流水
   @Headers({"Content-Type: application/json"})
   @POST("techfactoryaccountseq/gettechfactoryaccountseq")
   Observable<WebApiResult<TechAccountSeqSingleDTO>> gettechfactoryaccountseq(@Body BaseHttpBean baseHttpBean);

 }
