/*
 * Declares the Retrofit endpoints for clothing records and the data around them: codes, images,
 * properties, cost items and groups, sizes, colors, online listing, sale, stock and owe detail,
 * and defective items. Every method except getImage POSTs a BaseHttpBean as a JSON body to a path
 * relative to the Retrofit base URL. Each of those methods returns an RxJava Observable of a
 * WebApiResult, whose type argument sets the payload class the converter builds. Retrofit's RxJava
 * adapter sends no request until the Observable is subscribed, and each subscription sends its own
 * request. Paged results come wrapped in PageInfo and plain lists in List; methods that declare
 * the raw WebApiResult set no payload type.
 */
package link.kuaishou.support.retrofit.services;

import io.reactivex.Observable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.goods.AddClothingMultiGroupDTO;
import link.kuaishou.m.mine.goods.CheckFactoryDTO;
import link.kuaishou.m.mine.goods.ClothingColorGroupInfoDTO;
import link.kuaishou.m.mine.goods.ClothingCostGpDTO;
import link.kuaishou.m.mine.goods.ClothingCostItemDTO;
import link.kuaishou.m.mine.goods.ClothingHccOnlineDTO;
import link.kuaishou.m.mine.goods.ClothingInfoSingleDTO;
import link.kuaishou.m.mine.goods.ClothingInfoSumDTO;
import link.kuaishou.m.mine.goods.ClothingNoDTO;
import link.kuaishou.m.mine.goods.ClothingOweSaleOrderDTO;
import link.kuaishou.m.mine.goods.ClothingPreOrderDetailDTO;
import link.kuaishou.m.mine.goods.ClothingSaleDetailDTO;
import link.kuaishou.m.mine.goods.ClothingShareImageDTO;
import link.kuaishou.m.mine.goods.ClothingSizeGroupInfoDTO;
import link.kuaishou.m.mine.goods.ClothingStockAndOweDTO;
import link.kuaishou.m.mine.goods.CsrCustomerSaleDetailDTO;
import link.kuaishou.m.mine.goods.DefaultSizeAndColorDTO;
import link.kuaishou.m.mine.goods.DefectiveClothingPageDTO;
import link.kuaishou.m.mine.goods.DefectiveClothingSeqPageDTO;
import link.kuaishou.m.mine.goods.DefectiveClothingSeqSumDTO;
import link.kuaishou.m.mine.goods.DefectiveClothingSumDTO;
import link.kuaishou.m.mine.goods.DesignerListDTO;
import link.kuaishou.m.mine.goods.ExportClothingSaleDetailDTO;
import link.kuaishou.m.mine.goods.GoodsClothingNoDTO;
import link.kuaishou.m.mine.goods.GoodsItem;
import link.kuaishou.m.mine.goods.GoodsSaleDTO;
import link.kuaishou.m.mine.goods.GoodsWarnData;
import link.kuaishou.m.mine.goods.MasterPropertyGroupDTO;
import link.kuaishou.m.mine.goods.MasterShopCategroyDTO;
import link.kuaishou.m.mine.goods.StopGoodsDto;
import link.kuaishou.m.mine.shops.ShopInfoPageDTO;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.statis.PreSkuCodeDTO;
import link.libcore.bean.BaseHttpBean;
import link.libcore.bean.WebApiResult;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface GoodsApi {

    @Headers("Content-Type: application/json")
    @POST("clothinginfo/getPrintSkuCodePage")
    Observable<WebApiResult<PageInfo<GoodsItem>>> getPrintSkuCodePage(
            @Body BaseHttpBean baseHttpBean);

    /**
     * Decodes to the same PageInfo of GoodsItem as getPrintSkuCodePage, so the two print-code
     * queries differ only in their path.
     */
    @Headers("Content-Type: application/json")
    @POST("clothinginfo/getPrintClothingCodePage")
    Observable<WebApiResult<PageInfo<GoodsItem>>> getPrintClothingCodePage(
            @Body BaseHttpBean baseHttpBean);


    /**
     * Uses the same GoodsItem page shape as the print-code queries, so list code written for one
     * of them can read this result too.
     */
    @Headers("Content-Type: application/json")
    @POST("clothinginfo/getUnSkuCodeClothingInfo")
    Observable<WebApiResult<PageInfo<GoodsItem>>> getUnSkuCodeClothingInfo(
            @Body BaseHttpBean baseHttpBean);

    /**
     * The GoodsClothingNoDTO returned here reaches addclothinginfo only if the caller puts its
     * value into that call's body; nothing in the interface links the two.
     */
    @Headers("Content-Type: application/json")
    @POST("clothinginfo/autogenerateno")
    Observable<WebApiResult<GoodsClothingNoDTO>> autogenerateno(
            @Body BaseHttpBean baseHttpBean);

    /**
     * addclothinginfo, editorGoodsInfo and modifyClothingStatus all decode their payload as
     * GoodsWarnData, so one result handler can serve create, edit and status change.
     */
    @Headers("Content-Type: application/json")
    @POST("clothinginfo/addclothinginfo")
    Observable<WebApiResult<GoodsWarnData>> addclothinginfo(
            @Body BaseHttpBean baseHttpBean);

    /**
     * Returns a ClothingShareImageDTO. The status call getshareimagestatus, declared further down,
     * posts to a separate path and declares no payload type.
     */
    @Headers("Content-Type: application/json")
    @POST("clothinginfo/getclothingshareimage")
    Observable<WebApiResult<ClothingShareImageDTO>> getclothingshareimage(
            @Body BaseHttpBean baseHttpBean);


    /**
     * The add call declares no payload type. Stored groups are read back only through
     * getclothingmultiimagelist, as a List of AddClothingMultiGroupDTO.
     */
    @Headers("Content-Type: application/json")
    @POST("clothinginfo/addclothingmultiimage")
    Observable<WebApiResult> addclothingmultiimage(
            @Body BaseHttpBean baseHttpBean);


    @Headers("Content-Type: application/json")
    @POST("clothinginfo/getclothingmultiimagelist")
    Observable<WebApiResult<List<AddClothingMultiGroupDTO>>> getclothingmultiimagelist(
            @Body BaseHttpBean baseHttpBean);

    /**
     * Of the four property calls, only getmasterpropertyinfo declares a payload, a List of
     * MasterPropertyGroupDTO. After an add, modify or delete, a typed list comes only from posting
     * that read call again.
     */
    @Headers("Content-Type: application/json")
    @POST("clothinginfo/addclothingproperty")
    Observable<WebApiResult> addclothingproperty(
            @Body BaseHttpBean baseHttpBean);


    @Headers("Content-Type: application/json")
    @POST("clothinginfo/getmasterpropertyinfo")
    Observable<WebApiResult<List<MasterPropertyGroupDTO>>> getmasterpropertyinfo(
            @Body BaseHttpBean baseHttpBean);


    @Headers("Content-Type: application/json")
    @POST("clothinginfo/modifyclothingproperty")
    Observable<WebApiResult> modifyclothingproperty(
            @Body BaseHttpBean baseHttpBean);


    @Headers("Content-Type: application/json")
    @POST("clothinginfo/deleteclothingproperty")
    Observable<WebApiResult> deleteclothingproperty(
            @Body BaseHttpBean baseHttpBean);


    /**
     * Retrofit sends the path string exactly as written, so it must match the server's spelling
     * character for character.
     */
    @Headers("Content-Type: application/json")
    @POST("clothinginfo/getmastershopcategroyinfo")
    Observable<WebApiResult<List<MasterShopCategroyDTO>>> getmastershopcategroyinfo(
            @Body BaseHttpBean baseHttpBean);


    /**
     * Cost items use the clothingcostitem/ prefix with an add, get, modify and delete call. Only
     * the get call declares a payload, a List of ClothingCostItemDTO.
     */
    @Headers("Content-Type: application/json")
    @POST("clothingcostitem/addclothingcostitem")
    Observable<WebApiResult> addclothingcostitem(
            @Body BaseHttpBean baseHttpBean);


    @Headers("Content-Type: application/json")
    @POST("clothingcostitem/getclothingcostitem")
    Observable<WebApiResult<List<ClothingCostItemDTO>>> getclothingcostitem(
            @Body BaseHttpBean baseHttpBean);


    @Headers("Content-Type: application/json")
    @POST("clothingcostitem/modifyclothingcostitem")
    Observable<WebApiResult> modifyclothingcostitem(
            @Body BaseHttpBean baseHttpBean);


    @Headers("Content-Type: application/json")
    @POST("clothingcostitem/deleteclothingcostitem")
    Observable<WebApiResult> deleteclothingcostitem(
            @Body BaseHttpBean baseHttpBean);

    /**
     * Cost groups share the clothingcostitem/ prefix and repeat the same four-call pattern as cost
     * items. Here the read returns a List of ClothingCostGpDTO.
     */
    @Headers("Content-Type: application/json")
    @POST("clothingcostitem/addclothingcostgp")
    Observable<WebApiResult> addclothingcostgp(
            @Body BaseHttpBean baseHttpBean);


    @Headers("Content-Type: application/json")
    @POST("clothingcostitem/getclothingcostgp")
    Observable<WebApiResult<List<ClothingCostGpDTO>>> getclothingcostgp(
            @Body BaseHttpBean baseHttpBean);


    @Headers("Content-Type: application/json")
    @POST("clothingcostitem/modifyclothingcostgp")
    Observable<WebApiResult> modifyclothingcostgp(
            @Body BaseHttpBean baseHttpBean);


    @Headers("Content-Type: application/json")
    @POST("clothingcostitem/deleteclothingcostgp")
    Observable<WebApiResult> deleteclothingcostgp(
            @Body BaseHttpBean baseHttpBean);

    /**
     * The Java names addSize, editorSize and deleteSize differ from their path segments, so search
     * by the path string when tracing a request to the server.
     */
    @Headers("Content-Type: application/json")
    @POST("clothingsize/addclothingsize")
    Observable<WebApiResult> addSize(
            @Body BaseHttpBean baseHttpBean);


    @Headers("Content-Type: application/json")
    @POST("clothingsize/mofifyclothingsizebyid")
    Observable<WebApiResult> editorSize(
            @Body BaseHttpBean baseHttpBean);

    @Headers("Content-Type: application/json")
    @POST("clothingsize/deleteclothingsizebyid")
    Observable<WebApiResult> deleteSize(
            @Body BaseHttpBean baseHttpBean);

    /**
     * deleteSize and deleteclothingsizebygroup are separate paths. What gets removed depends on
     * which of the two is called and what identifiers the caller puts in the body.
     */
    @Headers("Content-Type: application/json")
    @POST("clothingsize/deleteclothingsizebygroup")
    Observable<WebApiResult> deleteclothingsizebygroup(
            @Body BaseHttpBean baseHttpBean);

    /**
     * Colors follow the same pattern as sizes under clothingcolor/: Java names that differ from
     * the paths, a delete by id and a delete by group, and no payload type on any write.
     */
    @Headers("Content-Type: application/json")
    @POST("clothingcolor/addclothingcolor")
    Observable<WebApiResult> addColor(
            @Body BaseHttpBean baseHttpBean);


    @Headers("Content-Type: application/json")
    @POST("clothingcolor/mofifyclothingcolorbycolorid")
    Observable<WebApiResult> editorColor(
            @Body BaseHttpBean baseHttpBean);

    @Headers("Content-Type: application/json")
    @POST("clothingcolor/deleteclothingcolor")
    Observable<WebApiResult> deleteColor(
            @Body BaseHttpBean baseHttpBean);

    @Headers("Content-Type: application/json")
    @POST("clothingcolor/deleteclothingcolorbygroup")
    Observable<WebApiResult> deleteclothingcolorbygroup(
            @Body BaseHttpBean baseHttpBean);

    /**
     * changeColorGroup and changeSizeGroup post to camel-case paths under their own prefixes. Both
     * declare only the raw result.
     */
    @Headers("Content-Type: application/json")
    @POST("clothingcolor/modifyColorGroup")
    Observable<WebApiResult> changeColorGroup(
            @Body BaseHttpBean baseHttpBean);

    @Headers("Content-Type: application/json")
    @POST("clothingsize/modifySizeGroup")
    Observable<WebApiResult> changeSizeGroup(
            @Body BaseHttpBean baseHttpBean);

    /**
     * Declares no payload type, so any status value has to be read from the raw WebApiResult.
     */
    @Headers("Content-Type: application/json")
    @POST("clothinginfo/getshareimagestatus")
    Observable<WebApiResult> getshareimagestatus(
            @Body BaseHttpBean baseHttpBean);

    /**
     * The batch and single Hcc save calls use separate paths. Both return only the raw result.
     */
    @Headers("Content-Type: application/json")
    @POST("clothinginfo/saveClothingHccOnlineBatch")
    Observable<WebApiResult> saveClothingHccOnlineBatch(
            @Body BaseHttpBean baseHttpBean);

    @Headers("Content-Type: application/json")
    @POST("clothinginfo/saveClothingHccOnline")
    Observable<WebApiResult> saveClothingHccOnline(
            @Body BaseHttpBean baseHttpBean);

    /**
     * Reads the saved Hcc entries as a List of ClothingHccOnlineDTO.
     */
    @Headers("Content-Type: application/json")
    @POST("clothinginfo/getClothingHccOnlineList")
    Observable<WebApiResult<List<ClothingHccOnlineDTO>>> getClothingHccOnlineList(
            @Body BaseHttpBean baseHttpBean);

    /**
     * Returns shops as a plain List of ShopInfoPageDTO, not wrapped in PageInfo, so no paging
     * fields come with it.
     */
    @Headers("Content-Type: application/json")
    @POST("clothinginfo/getHccOnlineShopList")
    Observable<WebApiResult<List<ShopInfoPageDTO>>> getHccOnlineShopList(@Body BaseHttpBean baseHttpBean);

    /**
     * clothingOnlineBatch and clothingOfflineBatch are a paired set of raw-result calls. Which
     * records they affect is set entirely by the body.
     */
    @Headers("Content-Type: application/json")
    @POST("clothinginfo/clothingOnlineBatch")
    Observable<WebApiResult> clothingOnlineBatch(@Body BaseHttpBean baseHttpBean);

    @Headers("Content-Type: application/json")
    @POST("clothinginfo/clothingOfflineBatch")
    Observable<WebApiResult> clothingOfflineBatch(@Body BaseHttpBean baseHttpBean);

    /**
     * Unlike the other delete calls in this interface, this one decodes a payload, a StopGoodsDto,
     * which the caller can inspect.
     */
    @Headers("Content-Type: application/json")
    @POST("clothinginfo/deleteClothingById")
    Observable<WebApiResult<StopGoodsDto>> deleteClothingById(@Body BaseHttpBean baseHttpBean);

    /**
     * getGoodsList posts to getclothinginfopagebymasterid. Like getShopClothingPage and
     * getGcClothingPage, it returns a PageInfo of GoodsItem.
     */
    @Headers("Content-Type: application/json")
    @POST("clothinginfo/getclothinginfopagebymasterid")
    Observable<WebApiResult<PageInfo<GoodsItem>>> getGoodsList(@Body BaseHttpBean baseHttpBean);

    @Headers("Content-Type: application/json")
    @POST("clothinginfo/getShopClothingPage")
    Observable<WebApiResult<PageInfo<GoodsItem>>> getShopClothingPage(@Body BaseHttpBean baseHttpBean);

    @GET
    Observable<ResponseBody> getImage(@Url String url);

    /**
     * getGoodsInfo reads one record as a ClothingInfoSingleDTO from getclothinginfosingle.
     */
    @Headers("Content-Type: application/json")
    @POST("clothinginfo/getclothinginfosingle")
    Observable<WebApiResult<ClothingInfoSingleDTO>> getGoodsInfo(@Body BaseHttpBean baseHttpBean);

    /**
     * Returns a page of ClothingNoDTO, in the same PageInfo wrapper as the goods lists.
     */
    @Headers("Content-Type: application/json")
    @POST("clothinginfo/getclothingnopage")
    Observable<WebApiResult<PageInfo<ClothingNoDTO>>> getclothingnopage(@Body BaseHttpBean baseHttpBean);

    /**
     * The sale detail, owe order page, stock and owe, and csr customer detail page calls each have
     * their own path and DTO. A screen that shows several of them sends one request per call.
     */
    @Headers("Content-Type: application/json")
    @POST("clothinginfo/getclothingsaledetail")
    Observable<WebApiResult<ClothingSaleDetailDTO>> getclothingsaledetail(@Body BaseHttpBean baseHttpBean);

    @Headers("Content-Type: application/json")
    @POST("clothinginfo/getclothingowesaleorderpage")
    Observable<WebApiResult<PageInfo<ClothingOweSaleOrderDTO>>> getclothingowesaleorderpage(@Body BaseHttpBean baseHttpBean);

    @Headers("Content-Type: application/json")
    @POST("clothinginfo/getclothingstockandowe")
    Observable<WebApiResult<ClothingStockAndOweDTO>> getclothingstockandowe(@Body BaseHttpBean baseHttpBean);

    @Headers("Content-Type: application/json")
    @POST("clothinginfo/getcsrcustomersaledetailpage")
    Observable<WebApiResult<PageInfo<CsrCustomerSaleDetailDTO>>> getcsrcustomersaledetailpage(@Body BaseHttpBean baseHttpBean);

    /**
     * getCsrCustomerPrePage pages the same CsrCustomerSaleDetailDTO rows as
     * getcsrcustomersaledetailpage. A change to that DTO affects both results.
     */
    @Headers("Content-Type: application/json")
    @POST("clothinginfo/getClothingPreOrderDetail")
    Observable<WebApiResult<ClothingPreOrderDetailDTO>> getClothingPreOrderDetail(@Body BaseHttpBean baseHttpBean);

    @Headers("Content-Type: application/json")
    @POST("clothinginfo/getCsrCustomerPrePage")
    Observable<WebApiResult<PageInfo<CsrCustomerSaleDetailDTO>>> getCsrCustomerPrePage(@Body BaseHttpBean baseHttpBean);


    /**
     * The size and color group reads sit under clothinginfo/, while the size and color writes use
     * the clothingsize/ and clothingcolor/ prefixes. A path change on one side does not carry over
     * to the other.
     */
    @Headers("Content-Type: application/json")
    @POST("clothinginfo/getmastersizegroupinfo")
    Observable<WebApiResult<List<ClothingSizeGroupInfoDTO>>> getmastersizegroupinfo(@Body BaseHttpBean baseHttpBean);

    @Headers("Content-Type: application/json")
    @POST("clothinginfo/getmastercolorgroupinfo")
    Observable<WebApiResult<List<ClothingColorGroupInfoDTO>>> getmastercolorgroupinfo(@Body BaseHttpBean baseHttpBean);

    /**
     * The export result arrives as a decoded ExportClothingSaleDetailDTO inside WebApiResult, not
     * as a ResponseBody stream like getImage.
     */
    @Headers("Content-Type: application/json")
    @POST("clothinginfo/exportClothingSaleDetail")
    Observable<WebApiResult<ExportClothingSaleDetailDTO>> exportClothingSaleDetail(@Body BaseHttpBean baseHttpBean);

    /**
     * editorGoodsInfo posts to modifyclothinginfobyid and shares the GoodsWarnData payload with
     * addclothinginfo.
     */
    @Headers("Content-Type: application/json")
    @POST("clothinginfo/modifyclothinginfobyid")
    Observable<WebApiResult<GoodsWarnData>> editorGoodsInfo(@Body BaseHttpBean baseHttpBean);

    @Headers("Content-Type: application/json")
    @POST("clothinginfo/modifyClothingStatus")
    Observable<WebApiResult<GoodsWarnData>> modifyClothingStatus(@Body BaseHttpBean baseHttpBean);

    /**
     * Returns a single DefaultSizeAndColorDTO, not the group lists that getmastersizegroupinfo and
     * getmastercolorgroupinfo return.
     */
    @Headers("Content-Type: application/json")
    @POST("clothinginfo/getDefaultColorSize")
    Observable<WebApiResult<DefaultSizeAndColorDTO>> getDefaultColorSize(@Body BaseHttpBean baseHttpBean);

    /**
     * Each defective list has a separate summary call: getDefectiveClothingSum for this page and
     * getDefectiveClothingSeqSum for the Seq page. Showing a page together with its summary takes
     * two requests.
     */
    @Headers("Content-Type: application/json")
    @POST("clothinginfo/getDefectiveClothingPage")
    Observable<WebApiResult<PageInfo<DefectiveClothingPageDTO>>> getDefectiveClothingPage(@Body BaseHttpBean baseHttpBean);

    @Headers("Content-Type: application/json")
    @POST("clothinginfo/getDefectiveClothingSeqPage")
    Observable<WebApiResult<PageInfo<DefectiveClothingSeqPageDTO>>> getDefectiveClothingSeqPage(@Body BaseHttpBean baseHttpBean);

    @Headers("Content-Type: application/json")
    @POST("clothinginfo/getDefectiveClothingSeqSum")
    Observable<WebApiResult<DefectiveClothingSeqSumDTO>> getDefectiveClothingSeqSum(@Body BaseHttpBean baseHttpBean);

    @Headers("Content-Type: application/json")
    @POST("clothinginfo/getDefectiveClothingSum")
    Observable<WebApiResult<DefectiveClothingSumDTO>> getDefectiveClothingSum(@Body BaseHttpBean baseHttpBean);

    /**
     * Returns one ClothingInfoSumDTO, not a list.
     */
    @Headers("Content-Type: application/json")
    @POST("clothinginfo/getClothingInfoSum")
    Observable<WebApiResult<ClothingInfoSumDTO>> getClothingInfoSum(@Body BaseHttpBean baseHttpBean);

    /**
     * Daily sales come back as a List of GoodsSaleDTO with no PageInfo wrapper.
     */
    @Headers("Content-Type: application/json")
    @POST("clothinginfo/getClothingDailySale")
    Observable<WebApiResult<List<GoodsSaleDTO>>> getClothingDailySale(@Body BaseHttpBean baseHttpBean);

    /**
     * Returns a single DesignerListDTO, not a List, even though it is a list call.
     */
    @Headers("Content-Type: application/json")
    @POST("clothinginfo/getDesignerList")
    Observable<WebApiResult<DesignerListDTO>> getDesignerList(@Body BaseHttpBean baseHttpBean);

    /**
     * getGcAccount decodes a CheckFactoryDTO. importGcClothingPage returns only the raw result,
     * and getGcClothingPage reads GoodsItem pages like the other goods lists.
     */
    @Headers("Content-Type: application/json")
    @POST("clothinginfo/getGcAccount")
    Observable<WebApiResult<CheckFactoryDTO>> getGcAccount(@Body BaseHttpBean baseHttpBean);

    @Headers("Content-Type: application/json")
    @POST("clothinginfo/importGcClothingPage")
    Observable<WebApiResult> importGcClothingPage(@Body BaseHttpBean baseHttpBean);

    @Headers("Content-Type: application/json")
    @POST("clothinginfo/getGcClothingPage")
    Observable<WebApiResult<PageInfo<GoodsItem>>> getGcClothingPage(@Body BaseHttpBean baseHttpBean);

    /**
     * Posts under the clothinfo/ prefix, unlike the clothinginfo/ paths around it. Both this call
     * and getimagebyclothingid return a List of ImageUrlDto from the saleorder package.
     */
    @Headers("Content-Type: application/json")
    @POST("clothinfo/getClothInfoImage")
    Observable<WebApiResult<List<ImageUrlDto>>> getClothInfoImage(@Body BaseHttpBean baseHttpBean);

    @Headers("Content-Type: application/json")
    @POST("clothinginfo/getimagebyclothingid")
    Observable<WebApiResult<List<ImageUrlDto>>> getimagebyclothingid(@Body BaseHttpBean baseHttpBean);

    /**
     * preSkuCode returns a List of PreSkuCodeDTO, and mutiSetSkuCode writes with a raw result.
     * Nothing here requires the first to be called before the second.
     */
    @Headers("Content-Type: application/json")
    @POST("clothinginfo/preSkuCode")
    Observable<WebApiResult<List<PreSkuCodeDTO>>> preSkuCode(@Body BaseHttpBean baseHttpBean);

    @Headers("Content-Type: application/json")
    @POST("clothinginfo/mutiSetSkuCode")
    Observable<WebApiResult> mutiSetSkuCode(@Body BaseHttpBean baseHttpBean);

    /**
     * Returns only the raw result, so any per-item outcome of the batch change has to be read from
     * the WebApiResult itself.
     */
    @Headers("Content-Type: application/json")
    @POST("clothinginfo/modifyClothingBatch")
    Observable<WebApiResult> modifyClothingBatch(@Body BaseHttpBean baseHttpBean);
}
