/*
 * Holds one other-item record: its id, bill date, the other item and pay method it refers to, the
 * amount, a remark, attached images and an error message. It is built through create() and chained
 * setters, and most fields can also be read back through getters.
 */
package link.kuaishou.m.other;

import java.util.List;

import link.kuaishou.m.saleorder.SaleOrderImageDTO;

public class AddOtherSeqDTO {
    private String seqId;
    private String billDate;
    private String otherId;
    private String payName;
    private String shopPayId;
    /**
     * The amount is kept as a String, and this class does no parsing or checking of it.
     */
    private String payAmount;
    private String remark;
    private List<SaleOrderImageDTO> quickCollectionImageDTOList;
    private String errorMsg;

    /**
     * seqId and the image list can be set but have no getter here.
     */
    public AddOtherSeqDTO setSeqId(String seqId) {
        this.seqId = seqId;
        return this;
    }

    public AddOtherSeqDTO setQuickCollectionImageDTOList(List<SaleOrderImageDTO> quickCollectionImageDTOList) {
        this.quickCollectionImageDTOList = quickCollectionImageDTOList;
        return this;
    }

    public String getBillDate() {
        return billDate;
    }

    public AddOtherSeqDTO setBillDate(String billDate) {
        this.billDate = billDate;
        return this;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Returns void, unlike the other setters, so it cannot be chained and has to be set as its own
     * statement.
     */
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getOtherId() {
        return otherId;
    }

    public AddOtherSeqDTO setOtherId(String otherId) {
        this.otherId = otherId;
        return this;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public AddOtherSeqDTO setPayAmount(String payAmount) {
        this.payAmount = payAmount;
        return this;
    }

    public String getPayName() {
        return payName;
    }

    public AddOtherSeqDTO setPayName(String payName) {
        this.payName = payName;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public AddOtherSeqDTO setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public String getShopPayId() {
        return shopPayId;
    }

    public AddOtherSeqDTO setShopPayId(String shopPayId) {
        this.shopPayId = shopPayId;
        return this;
    }

    public static AddOtherSeqDTO create() {
        return new AddOtherSeqDTO();
    }
}
