/*
 * Keeps a set of sale-order working values together in one Serializable holder: the chosen
 * customer id and name, a remark both as text and as a RemarkBean, the current shop name and id,
 * two CustomerDeptDTO slots, and a map of SaleOrderClothingDTO entries keyed by String. The fields
 * are package-private, so code in this package can read and write them directly without the
 * accessors. Nothing links one field to another.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.Map;

import link.kuaishou.m.mine.dept.CustomerDeptDTO;

public class StockCacheData implements Serializable {
    String cusId;
    String cusName;

    public RemarkBean getRemarkBean() {
        return mRemarkBean;
    }

    public void setRemarkBean(RemarkBean remarkBean) {
        mRemarkBean = remarkBean;
    }

    RemarkBean mRemarkBean;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    String remark;

    public String getCusId() {
        return cusId;
    }

    public void setCusId(String cusId) {
        this.cusId = cusId;
    }

    public String getCusName() {
        return cusName;
    }

    public void setCusName(String cusName) {
        this.cusName = cusName;
    }

    public String getCurrentShop() {
        return currentShop;
    }

    public void setCurrentShop(String currentShop) {
        this.currentShop = currentShop;
    }

    public String getCurrentShopId() {
        return currentShopId;
    }

    public void setCurrentShopId(String currentShopId) {
        this.currentShopId = currentShopId;
    }

    String currentShop;
    String currentShopId;


    /**
     * These are two separate CustomerDeptDTO slots with their own accessors; setting one never
     * changes the other.
     */
    CustomerDeptDTO mDeptDTO;
    CustomerDeptDTO mCustomerDeptDTO;

    public CustomerDeptDTO getDeptDTO() {
        return mDeptDTO;
    }

    public void setDeptDTO(CustomerDeptDTO deptDTO) {
        mDeptDTO = deptDTO;
    }

    public CustomerDeptDTO getCustomerDeptDTO() {
        return mCustomerDeptDTO;
    }

    public void setCustomerDeptDTO(CustomerDeptDTO customerDeptDTO) {
        mCustomerDeptDTO = customerDeptDTO;
    }

    /**
     * The map is stored and returned by reference, so entries put through getSaleMap() change this
     * object's map. getSaleMap() returns null until setSaleMap runs.
     */
    Map<String, SaleOrderClothingDTO> saleMap;

    public Map<String, SaleOrderClothingDTO> getSaleMap() {
        return saleMap;
    }

    public void setSaleMap(Map<String, SaleOrderClothingDTO> saleMap) {
        this.saleMap = saleMap;
    }
}
