/*
 * Carries the data for creating a stock-out: detail lines, mixed-clothing lines, out images, and
 * header values such as order id, date, address, sender, send status and department. Unlike the
 * stock-back classes, its setters return void, so it is filled by separate set calls rather than a
 * chain. It implements Serializable, and Java serialization of it also needs the objects inside
 * its lists to be serializable. toString gives a readable dump of part of its state.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.List;

public class AddStockOutDTO implements Serializable {

    private List<AddStockOutDetailDTO> detailDTOList;
    private String errorMsg;
    private String orderId; //订单id
    private String outAdress;
    private String outDate;
    private String remark;
    private String outId;

    private String type;
    /**
     * isAll is exposed as the bean property "all" through isAll() and setAll(); outAll is a
     * separate flag that has only a getter in this class.
     */
    private boolean isAll;
    private boolean outAll;
    private String sendBy;
    /**
     * sendStatus, defaultSend and outType are boxed Integer and read null until set; chooseType is
     * a primitive int and defaults to 0.
     */
    private Integer sendStatus; //发货状态
    private List<AddStockOutMixDTO> addStockOutMixDTOList;
    private Integer defaultSend;
    private List<StockOutImageDTO> outImageDTOList;
    private int chooseType;
    private String allotId;
    private String returnId;
    private Integer outType;
    private String deptId;


    /**
     * Most fields from here down to deptId have setters but no getters in this class.
     */
    public void setAddStockOutMixDTOList(List<AddStockOutMixDTO> addStockOutMixDTOList) {
        this.addStockOutMixDTOList = addStockOutMixDTOList;
    }

    public void setDefaultSend(Integer defaultSend) {
        this.defaultSend = defaultSend;
    }

    public void setChooseType(int chooseType) {
        this.chooseType = chooseType;
    }

    public void setOutImageDTOList(List<StockOutImageDTO> outImageDTOList) {
        this.outImageDTOList = outImageDTOList;
    }

    public void setAllotId(String allotId) {
        this.allotId = allotId;
    }

    public void setReturnId(String returnId) {
        this.returnId = returnId;
    }

    public void setOutType(Integer outType) {
        this.outType = outType;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public boolean isOutAll() {
        return outAll;
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
    }

    public String getOutId() {
        return outId;
    }

    public void setOutId(String outId) {
        this.outId = outId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<AddStockOutDetailDTO> getDetailDTOList() {
        return detailDTOList;
    }

    public void setDetailDTOList(List<AddStockOutDetailDTO> detailDTOList) {
        this.detailDTOList = detailDTOList;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOutAdress() {
        return outAdress;
    }

    public void setOutAdress(String outAdress) {
        this.outAdress = outAdress;
    }

    public String getOutDate() {
        return outDate;
    }

    public void setOutDate(String outDate) {
        this.outDate = outDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSendBy() {
        return sendBy;
    }

    public void setSendBy(String sendBy) {
        this.sendBy = sendBy;
    }

    public Integer getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(Integer sendStatus) {
        this.sendStatus = sendStatus;
    }

    @Override
    public String toString() {
        // Prints the fields from detailDTOList through sendStatus in declaration order, leaving
        // out outAll and every field declared after sendStatus. detailDTOList is rendered through
        // each element's own toString, and a null string field appears as 'null' inside the
        // quotes.
        return "AddStockOutDTO{" +
                "detailDTOList=" + detailDTOList +
                ", errorMsg='" + errorMsg + '\'' +
                ", orderId='" + orderId + '\'' +
                ", outAdress='" + outAdress + '\'' +
                ", outDate='" + outDate + '\'' +
                ", remark='" + remark + '\'' +
                ", outId='" + outId + '\'' +
                ", type='" + type + '\'' +
                ", isAll=" + isAll +
                ", sendBy='" + sendBy + '\'' +
                ", sendStatus=" + sendStatus +
                '}';
    }
}
