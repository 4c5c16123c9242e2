/*
 * Holds the shipping details for a stock-out: who sends and who delivers, where and when, extra
 * cost, remark, shop payment id, images and an error message. It carries both a single outId and
 * an outIdList, which are set and read independently. All setters return void, and only outIdList,
 * errorMsg, outId, sendRemark and outImageDTOList have getters.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.List;

public class AddStockOutSendInfoDTO implements Serializable {

    private String sendBy;
    private String outId;
    private String sendLocation;
    private String sendDate;
    private String deliveryBy;
    /**
     * otherCost is a String, so no numeric parsing or validation happens in this class.
     */
    private String otherCost;
    private String sendRemark;
    private String shopPayId;
    private List<StockOutImageDTO> outImageDTOList;
    private List<String> outIdList;

    private String errorMsg;

    public List<String> getOutIdList() {
        return outIdList;
    }

    public void setOutIdList(List<String> outIdList) {
        this.outIdList = outIdList;
    }

    public void setSendBy(String sendBy) {
        this.sendBy = sendBy;
    }

    public void setSendLocation(String sendLocation) {
        this.sendLocation = sendLocation;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public void setDeliveryBy(String deliveryBy) {
        this.deliveryBy = deliveryBy;
    }

    public void setOtherCost(String otherCost) {
        this.otherCost = otherCost;
    }

    public void setShopPayId(String shopPayId) {
        this.shopPayId = shopPayId;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getOutId() {
        return outId;
    }

    public void setOutId(String outId) {
        this.outId = outId;
    }

    public String getSendRemark() {
        return sendRemark;
    }

    public void setSendRemark(String sendRemark) {
        this.sendRemark = sendRemark;
    }

    public List<StockOutImageDTO> getOutImageDTOList() {
        return outImageDTOList;
    }

    public void setOutImageDTOList(List<StockOutImageDTO> outImageDTOList) {
        this.outImageDTOList = outImageDTOList;
    }

    /**
     * Prints only errorMsg, outId, sendRemark and outImageDTOList; the list is rendered through
     * its elements' own toString.
     */
    @Override
    public String toString() {
        return "AddStockOutSendInfoDTO{" +
                "errorMsg='" + errorMsg + '\'' +
                ", outId='" + outId + '\'' +
                ", sendRemark='" + sendRemark + '\'' +
                ", outImageDTOList=" + outImageDTOList +
                '}';
    }
}
