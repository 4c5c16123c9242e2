/*
 * Groups the state passed around a sale-order flow: the customer, the selected goods, a map of
 * SaleOrderClothingDTO keyed by string, order ids, and event and remark objects. Fields are
 * package-private, with plain getters and void setters. Most getters return the stored value
 * unchanged, but getSelectId substitutes an empty string. It implements Serializable, so Java
 * serialization of it also needs every object it references to be serializable.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.libcore.util.StringUtil;

public class BackDataBean implements Serializable {

    CustomerItem mCustomerItem;

    /**
     * The list and the map are stored and returned by reference, so edits made through a getter's
     * result change this bean.
     */
    List<SelectGoodItem> mSelectGoodItemListBack;

    //是否是修改入口
    boolean isEditor;

    /**
     * fromView is a primitive int, so an unset value reads as 0.
     */
    int fromView;

    Map<String, SaleOrderClothingDTO> mClothingDTOMap;

    String orderId;

    String selectId;

    String preOrderId;

    boolean isParent;

    public boolean isParent() {
        return isParent;
    }

    public void setParent(boolean parent) {
        isParent = parent;
    }

    /**
     * Returns selectId when StringUtil.isNotEmpty accepts it and an empty string otherwise, so
     * callers can concatenate or compare the result without a separate empty check.
     */
    public String getSelectId() {
        return StringUtil.isNotEmpty(selectId)? selectId : "";
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    public String getPreOrderId() {
        return preOrderId;
    }

    public void setPreOrderId(String preOrderId) {
        this.preOrderId = preOrderId;
    }

    public SelectDeliveryEvent getSelectDeliveryEvent() {
        return mSelectDeliveryEvent;
    }

    public void setSelectDeliveryEvent(SelectDeliveryEvent mSelectDeliveryEvent) {
        this.mSelectDeliveryEvent = mSelectDeliveryEvent;
    }

    SelectDeliveryEvent mSelectDeliveryEvent;

    public ExtraEvent getExtraEvent() {
        return mExtraEvent;
    }

    public void setExtraEvent(ExtraEvent extraEvent) {
        mExtraEvent = extraEvent;
    }

    ExtraEvent mExtraEvent;

    public RemarkBean getRemarkBean() {
        return mRemarkBean;
    }

    public void setRemarkBean(RemarkBean remarkBean) {
        mRemarkBean = remarkBean;
    }

    RemarkBean mRemarkBean;

    /**
     * Boxed Integer, so it reads null until set.
     */
    Integer outStatus; //出库状态

    public Integer getOutStatus() {
        return outStatus;
    }

    public void setOutStatus(Integer outStatus) {
        this.outStatus = outStatus;
    }

    /**
     * derateAmount is a String here, while AddStockBackDTO keeps its derate amount as a double, so
     * moving the value between them needs a parse.
     */
    String derateAmount;

    public String getDerateAmount() {
        return derateAmount;
    }

    public void setDerateAmount(String derateAmount) {
        this.derateAmount = derateAmount;
    }


    public boolean isEditor() {
        return isEditor;
    }

    public void setEditor(boolean editor) {
        isEditor = editor;
    }
    public List<SelectGoodItem> getSelectGoodItemListBack() {
        return mSelectGoodItemListBack;
    }

    public void setSelectGoodItemListBack(List<SelectGoodItem> selectGoodItemListBack) {
        this.mSelectGoodItemListBack = selectGoodItemListBack;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getFromView() {
        return fromView;
    }

    public void setFromView(int fromView) {
        this.fromView = fromView;
    }

    public CustomerItem getCustomerItem() {
        return mCustomerItem;
    }

    public void setCustomerItem(CustomerItem customerItem) {
        mCustomerItem = customerItem;
    }

    public Map<String, SaleOrderClothingDTO> getClothingDTOMap() {
        return mClothingDTOMap;
    }

    public void setClothingDTOMap(Map<String, SaleOrderClothingDTO> clothingDTOMap) {
        mClothingDTOMap = clothingDTOMap;
    }
}
