/*
 * Carries the filter and paging criteria for listing sale orders and related bills: stock-in,
 * shipment, transfer, return, refund and purchase records. A caller fills it through setters and
 * then passes it on as one serializable value. The class only holds state and checks nothing: each
 * setter stores its argument as given, so dates stay raw strings and out-of-range codes pass
 * through. Boxed Integer fields start as null, which keeps "not set" distinct from 0, while the
 * primitive int and boolean fields start at 0 or false. Many fields have a setter and no getter,
 * and toString prints only part of the state.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.List;

/**
 * The fields are strings, boxed numbers, primitives and two lists, so serializing an instance
 * works as long as the list implementations it was given are serializable too.
 */
public class SaleOrderQueryForm implements Serializable {

    /**
     * Written only through setNew_data and read only through isNew_data; false until set.
     */
    private  boolean  new_data;

    /**
     * Primitive, so 0 until setPrintCount is called; nothing here links it to printCountTiebao or
     * printCountChuku.
     */
    private int printCount;

    /**
     * Dates are plain strings with no parsing or format check, so begDate and endDate are kept
     * exactly as passed, and nothing here requires begDate to come before endDate.
     */
    private String begDate; // 开始日期
    private String categoryId;
    private String clothingNo; // 衣号
    private String csrCustomerId; // 客户ID
    /**
     * customerId and csrCustomerId are separate fields with the same label; setting one leaves the
     * other untouched, and each has its own getter.
     */
    private String customerId; // 客户ID
    private String endDate; // 结束日期
    private String orderNo; // 订货单号
    /**
     * Boxed, so it is null when unset, which is distinct from both codes -1 and 1 named in the
     * comment.
     */
    private Integer outStatus; // 出货状态 -1：未出全， 1：全部出货
    /**
     * No bounds are enforced on pageNum or pageSize; a form that never calls their setters carries
     * 0 for both.
     */
    private int pageNum; // 页码
    private  boolean newInterface;
    private int pageSize; // 每页显示
    private  String parentId;
    private String keyWordOne;
    /**
     * Null when unset; 0 and 1 are the two review codes named in the comment.
     */
    private Integer saleStatus;// 审核状态 0 未审核，1 已审核
    private String inNo; //入库单号
    private String outNo; // 出货单号
    private String checkNo;
    private String backNo; // 结算单号
    private String shopId; // 门店ID
    private String type; //类型 --不传是查询全部 servIn:客服退货入库，out:出货单，orderFlow:订货流程
    /**
     * Held as text, so the codes are the strings "1" and "0" rather than numbers, unlike
     * sendStatusX, which is a primitive int.
     */
    private String sendStatus;//物流状态 1已发货只显示发货的 0未发物流只显示未发货的 不传就是查全部
    private String sendBy;//发货人

    private String csrCustomerMobile;//客户电话
    private Integer checkStatus;
    private String cancelStatusX;//退款单取消状态
    private String keyWord;//退款单关键字
    /**
     * Primitive int, so an unset form carries 0, which cannot be told apart from an explicit 0.
     */
    private int sendStatusX;//发货状态


    /**
     * 门店开单--订货流程 查询条件
     */
    private int cancelStatus; //-1全部  0取消  1不取消
    /**
     * Each include flag is its own boxed Integer that is null until set; the comments give 1 as
     * the include value, and no flag depends on another.
     */
    private Integer includeOrder;//是否包含订货 1包含
    private Integer includeOut;//是否包含开单 1包含
    private Integer includeAllotIn;//是否包含调拨入单 1包含
    private Integer includeAllotOut;//是否包含调拨出单 1包含
    private Integer includeIn;//是否包含入单 1包含
    private Integer includePurchase;//是否包含电商入单 1包含
    private Integer includeReturn;//是否包含退货单 1包含
    private Integer includeBack;//是否包含退款单 1包含

    /**
     * 订货单自己查看
     */
    private int findOnlyMyBill;  //0代表查全部，1代表查自己的

    /**
     * Set only through setPayTypeList, which keeps the caller's list itself, so later changes to
     * that list show up in this form.
     */
    private List<Integer> payTypeList;

    /**
     * Null until set; 0 and 1 are the entry types named in the comment.
     */
    private Integer entryType;//入库类型 0正常入库，1客服退货入库

    private Integer comfireStatus;//入库审核状态

    /**
     *批发客退--退货单(订货)查询条件
     */
    private String purchaseNo;//电商单号
    /**
     * The boxed status filters purchaseStatus, allotStatus, returnStatus and inStatus are null
     * until set and have only setters in this class.
     */
    private Integer purchaseStatus;
    private String sizeId;//尺码
    private String colorId;//颜色
    private String deliveryBy;//送货人Id
    /**
     * Like begDate and endDate, the send dates are unparsed strings; begSendDate and endSendDate
     * have only setters.
     */
    private String begSendDate;//发货开始日期
    private String endSendDate;//发货结束日期
    /**
     * Null until set; 0 and 1 are the codes named in the comment.
     */
    private Integer outInStatus;//入出状态 0 未入出 1 已入出
    private String orderId;//订货单ID

    private String purchaseId;

    /**
     * The id and number fields for pre-orders, refunds, transfers and returns each have only a
     * setter in this class.
     */
    private String preOrderId;
    private String preOrderNo;
    private String backId;
    private String allotId;
    private String allotNo;
    private Integer allotStatus;
    private String returnId;
    private String returnNo;
    private Integer returnStatus;
    private Integer inStatus;
    /**
     * One of the few fields here with both a getter and a setter; null until set.
     */
    private Integer outType;
    private String billNo;
    private String shotNo;
    private String shipmentNo;


    /**
     * 仓库--库存查询
     */
    private Integer showType;//0显示可用库存，null显示全部库存
    private String supplyId;//供应商Id
    /**
     * 查询条件
     */
    private Integer billStatus;//调拨状态: -1待处理，0已出库，1已入库


    /**
     * Null until set, and writable only through setConverStatus.
     */
    private Integer converStatus;//状态未交接转换

    private String inDeptId;//调入仓库
    private String outDeptId;//调出仓库
    /**
     * setSendLocationList stores the caller's list without copying, so the form and the caller
     * share the same list.
     */
    private List<String>sendLocationList;//发回客服

    private String outId;


    /**
     * pushNo and quotationNo each have a setter and no getter in this class.
     */
    private  String pushNo;
    private  String quotationNo;
    /**
     * Primitive counters that start at 0 and have both a getter and a setter.
     */
    private  int printCountTiebao;
    private  int printCountChuku;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getShipmentNo() {
        return shipmentNo;
    }

    public void setShipmentNo(String shipmentNo) {
        this.shipmentNo = shipmentNo;
    }

    /**
     * There is no matching getter and toString leaves the field out, so a value set here is not
     * read back through this class's methods.
     */
    public void setFindOnlyMyBill(int findOnlyMyBill) {
        this.findOnlyMyBill = findOnlyMyBill;
    }

    public void setPushNo(String pushNo) {
        this.pushNo = pushNo;
    }

    public void setQuotationNo(String quotationNo) {
        this.quotationNo = quotationNo;
    }

    public int getPrintCountTiebao() {
        return printCountTiebao;
    }

    public void setPrintCountTiebao(int printCountTiebao) {
        this.printCountTiebao = printCountTiebao;
    }

    public int getPrintCountChuku() {
        return printCountChuku;
    }

    public void setPrintCountChuku(int printCountChuku) {
        this.printCountChuku = printCountChuku;
    }

    public String getOutId() {
        return outId;
    }

    public void setOutId(String outId) {
        this.outId = outId;
    }

    public int getPrintCount() {
        return printCount;
    }

    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    public void setSendLocationList(List<String> sendLocationList) {
        this.sendLocationList = sendLocationList;
    }

    public void setCheckStatus(Integer checkStatus) {
        this.checkStatus = checkStatus;
    }

    /**
     * The accessor names keep the underscore, so bean-style property lookup sees this property as
     * new_data.
     */
    public void setNew_data(boolean new_data) {
        this.new_data = new_data;
    }

    public void setAllotNo(String allotNo) {
        this.allotNo = allotNo;
    }

    public void setAllotStatus(Integer allotStatus) {
        this.allotStatus = allotStatus;
    }

    public void setPurchaseNo(String purchaseNo) {
        this.purchaseNo = purchaseNo;
    }

    public void setPurchaseStatus(Integer purchaseStatus) {
        this.purchaseStatus = purchaseStatus;
    }

    public void setInStatus(Integer inStatus) {
        this.inStatus = inStatus;
    }

    public void setNewInterface(boolean newInterface) {
        this.newInterface = newInterface;
    }

    public void setBillStatus(Integer billStatus) {
        this.billStatus = billStatus;
    }

    public void setSupplyId(String supplyId) {
        this.supplyId = supplyId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setReturnNo(String returnNo) {
        this.returnNo = returnNo;
    }

    public void setReturnStatus(Integer returnStatus) {
        this.returnStatus = returnStatus;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setShotNo(String shotNo) {
        this.shotNo = shotNo;
    }

    public void setPayTypeList(List<Integer> payTypeList) {
        this.payTypeList = payTypeList;
    }

    public void setInDeptId(String inDeptId) {
        this.inDeptId = inDeptId;
    }

    public void setOutDeptId(String outDeptId) {
        this.outDeptId = outDeptId;
    }

    public void setOutInStatus(Integer outInStatus) {
        this.outInStatus = outInStatus;
    }

    public void setConverStatus(Integer converStatus) {
        this.converStatus = converStatus;
    }

    public void setPreOrderNo(String preOrderNo) {
        this.preOrderNo = preOrderNo;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public void setIncludeIn(Integer includeIn) {
        this.includeIn = includeIn;
    }

    public void setIncludePurchase(Integer includePurchase) {
        this.includePurchase = includePurchase;
    }

    public void setIncludeAllotIn(Integer includeAllotIn) {
        this.includeAllotIn = includeAllotIn;
    }

    public void setIncludeBack(Integer includeBack) {
        this.includeBack = includeBack;
    }

    public void setIncludeOrder(Integer includeOrder) {
        this.includeOrder = includeOrder;
    }

    public void setIncludeOut(Integer includeOut) {
        this.includeOut = includeOut;
    }

    public void setIncludeReturn(Integer includeReturn) {
        this.includeReturn = includeReturn;
    }

    public void setIncludeAllotOut(Integer includeAllotOut) {
        this.includeAllotOut = includeAllotOut;
    }

    public void setShowType(Integer showType) {
        this.showType = showType;
    }

    public void setComfireStatus(Integer comfireStatus) {
        this.comfireStatus = comfireStatus;
    }

    public void setPreOrderId(String preOrderId) {
        this.preOrderId = preOrderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setBackId(String backId) {
        this.backId = backId;
    }

    public Integer getOutType() {
        return outType;
    }

    public void setOutType(Integer outType) {
        this.outType = outType;
    }

    public void setAllotId(String allotId) {
        this.allotId = allotId;
    }

    public void setReturnId(String returnId) {
        this.returnId = returnId;
    }

    public void setKeyWordOne(String keyWordOne) {
        this.keyWordOne = keyWordOne;
    }

    /**
     * The boolean getter uses the "is" prefix, so the bean property is named newInterface.
     */
    public boolean isNewInterface() {
        return newInterface;
    }

    public void setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    public void setEntryType(Integer entryType) {
        this.entryType = entryType;
    }

    public void setBegSendDate(String begSendDate) {
        this.begSendDate = begSendDate;
    }

    public void setEndSendDate(String endSendDate) {
        this.endSendDate = endSendDate;
    }

    public void setDeliveryBy(String deliveryBy) {
        this.deliveryBy = deliveryBy;
    }

    public void setSendBy(String sendBy) {
        this.sendBy = sendBy;
    }

    public boolean isNew_data() {
        return new_data;
    }

    public String getBegDate() {
        return begDate;
    }

    public void setBegDate(String begDate) {
        this.begDate = begDate;
    }

    /**
     * Returns 0 on a form where setCancelStatus was never called; by the field's codes 0 is the
     * cancelled value, not -1 for all.
     */
    public int getCancelStatus() {
        return cancelStatus;
    }

    public void setCancelStatus(int cancelStatus) {
        this.cancelStatus = cancelStatus;
    }

    public String getClothingNo() {
        return clothingNo;
    }

    public void setClothingNo(String clothingNo) {
        this.clothingNo = clothingNo;
    }

    public String getCsrCustomerId() {
        return csrCustomerId;
    }

    public void setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public Integer getOutStatus() {
        return outStatus;
    }

    public void setOutStatus(Integer outStatus) {
        this.outStatus = outStatus;
    }

    /**
     * Returns 0 when setPageNum was never called.
     */
    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(Integer saleStatus) {
        this.saleStatus = saleStatus;
    }

    public String getInNo() {
        return inNo;
    }

    public void setInNo(String inNo) {
        this.inNo = inNo;
    }

    public String getOutNo() {
        return outNo;
    }

    public void setOutNo(String outNo) {
        this.outNo = outNo;
    }

    public String getCheckNo() {
        return checkNo;
    }

    public void setCheckNo(String checkNo) {
        this.checkNo = checkNo;
    }

    public String getBackNo() {
        return backNo;
    }

    public void setBackNo(String backNo) {
        this.backNo = backNo;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(String sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getCsrCustomerMobile() {
        return csrCustomerMobile;
    }

    public void setCsrCustomerMobile(String csrCustomerMobile) {
        this.csrCustomerMobile = csrCustomerMobile;
    }

    public String getCancelStatusX() {
        return cancelStatusX;
    }

    public void setCancelStatusX(String cancelStatusX) {
        this.cancelStatusX = cancelStatusX;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public int getSendStatusX() {
        return sendStatusX;
    }

    public void setSendStatusX(int sendStatusX) {
        this.sendStatusX = sendStatusX;
    }

    /**
     * Prints the date, customer, shop, bill number, paging and send or cancel status fields, but
     * leaves out the include flags, both lists, the print counts and most ids. String fields are
     * wrapped in single quotes, so an unset one shows as begDate='null'.
     */
    @Override
    public String toString() {
        return "SaleOrderQueryForm{" +
                "begDate='" + begDate + '\'' +
                ", cancelStatus=" + cancelStatus +
                ", clothingNo='" + clothingNo + '\'' +
                ", csrCustomerId='" + csrCustomerId + '\'' +
                ", customerId='" + customerId + '\'' +
                ", endDate='" + endDate + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", outStatus=" + outStatus +
                ", pageNum=" + pageNum +
                ", pageSize=" + pageSize +
                ", saleStatus=" + saleStatus +
                ", inNo='" + inNo + '\'' +
                ", outNo='" + outNo + '\'' +
                ", checkNo='" + checkNo + '\'' +
                ", backNo='" + backNo + '\'' +
                ", shopId='" + shopId + '\'' +
                ", type='" + type + '\'' +
                ", sendStatus='" + sendStatus + '\'' +
                ", sendBy='" + sendBy + '\'' +
                ", csrCustomerMobile='" + csrCustomerMobile + '\'' +
                ", checkStatus=" + checkStatus +
                ", cancelStatusX='" + cancelStatusX + '\'' +
                ", keyWord='" + keyWord + '\'' +
                ", sendStatusX=" + sendStatusX +
                '}';
    }

}
