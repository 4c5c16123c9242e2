/*
 * Serializable carrier that also implements IEvent, bundling one sale order's state so it can be
 * passed around as a single object: order and pre-order ids, a derate amount, an out status,
 * selected clothing detail rows, two string-keyed maps of clothing data, a remark, extra and
 * delivery events, a customer and two flags. Every field is package-private, so code in the same
 * package can read and write it directly as well as through the accessors. No accessor copies or
 * validates anything, so collections handed in are the ones handed back, and a caller that mutates
 * them changes the state every holder sees. Java serialization of an instance throws
 * NotSerializableException if any non-null field holds an object whose class is not serializable.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.libcore.event.IEvent;

public class BackFromBean implements Serializable, IEvent {
    /**
     * Groups lists of detail rows under string keys; no ordering, key format or null rules are
     * enforced here.
     */
    Map<String, List<SaleOrderShowDetailClothingDTO>> mMap;
    Map<String, SaleOrderClothingDTO> mClothingDTOMap;
    /**
     * Stored and returned by reference, so later changes to the caller's list show through
     * getSelectList.
     */
    List<SaleOrderShowDetailClothingDTO> selectList;
    boolean isEditor;
    /**
     * Plain int defaulting to 0 when never set; no range of allowed values is checked.
     */
    int fromView;
    String orderId;
    String preOrderId;
    /**
     * Kept as text and never parsed here, so any number format is passed through unchanged.
     */
    String derateAmount;
    /**
     * Boxed so that "never set" (null) stays distinct from 0; unboxing the getter's result into an
     * int throws NullPointerException while it is null.
     */
    Integer outStatus;
    RemarkBean mRemarkBean;
    ExtraEvent mExtraEvent;
    SelectDeliveryEvent mSelectDeliveryEvent;
    CustomerItem mCustomerItem;
    boolean isParent;

    public CustomerItem getCustomerItem(){
        return mCustomerItem;
    }

    public void setCustomerItem(CustomerItem customerItem){
        mCustomerItem = customerItem;
    }

    public boolean isParent(){
        return isParent;
    }

    public void setParent(boolean parent){
        isParent = parent;
    }


    public String getPreOrderId(){
        return preOrderId;
    }

    public void setPreOrderId(String preOrderId){
        this.preOrderId = preOrderId;
    }

    public SelectDeliveryEvent getSelectDeliveryEvent(){
        return mSelectDeliveryEvent;
    }

    public void setSelectDeliveryEvent(SelectDeliveryEvent selectDeliveryEvent){
        mSelectDeliveryEvent = selectDeliveryEvent;
    }

    public ExtraEvent getExtraEvent(){
        return mExtraEvent;
    }

    public void setExtraEvent(ExtraEvent extraEvent){
        mExtraEvent = extraEvent;
    }

    public RemarkBean getRemarkBean(){
        return mRemarkBean;
    }

    public void setRemarkBean(RemarkBean remarkBean){
        mRemarkBean = remarkBean;
    }

    public Integer getOutStatus(){
        return outStatus;
    }

    public void setOutStatus(Integer outStatus){
        this.outStatus = outStatus;
    }

    public String getDerateAmount(){
        return derateAmount;
    }

    public void setDerateAmount(String derateAmount){
        this.derateAmount = derateAmount;
    }

    public List<SaleOrderShowDetailClothingDTO> getSelectList(){
        return selectList;
    }

    public void setSelectList(List<SaleOrderShowDetailClothingDTO> selectList){
        this.selectList = selectList;
    }

    public boolean isEditor(){
        return isEditor;
    }

    public void setEditor(boolean editor){
        isEditor = editor;
    }

    public int getFromView(){
        return fromView;
    }

    public void setFromView(int fromView){
        this.fromView = fromView;
    }

    /**
     * Returns the live map, not a copy, so edits by the caller alter this bean.
     */
    public Map<String, List<SaleOrderShowDetailClothingDTO>> getMap(){
        return mMap;
    }

    public void setMap(Map<String, List<SaleOrderShowDetailClothingDTO>> map){
        mMap = map;
    }

    public Map<String, SaleOrderClothingDTO> getClothingDTOMap(){
        return mClothingDTOMap;
    }

    public void setClothingDTOMap(Map<String, SaleOrderClothingDTO> clothingDTOMap){
        mClothingDTOMap = clothingDTOMap;
    }

    public String getOrderId(){
        return orderId;
    }

    public void setOrderId(String orderId){
        this.orderId = orderId;
    }
}
