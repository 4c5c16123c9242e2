/*
 * Groups pickup figures under one customer: the customer's id and name, a count, a quantity and a
 * list of per-shop entries. It stores what callers set and does no summing of its own.
 */
package link.kuaishou.m.statis;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without an explicit serialVersionUID, so the JVM derives one from the
 * class shape and adding or removing members changes it.
 */
public class StatisDisClothingDTO implements Serializable {
    /***
     * 客户id
     */
    private String customerId;
    /***
     * 客户名称
     */
    private String customerName;
    /***
     * 店铺提货单数
     */
    private int disCount;
    /***
     * 店铺提货件数
     */
    private int disQty;
    /***
     * 家店铺提货明细
     */
    private List<StatisShopDisClothingDTO> shopDisClothingDTOList;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * disCount and disQty are set independently of the list; nothing adds up the shop entries, so
     * the totals match them only if the caller makes them match.
     */
    public int getDisCount() {
        return disCount;
    }

    public void setDisCount(int disCount) {
        this.disCount = disCount;
    }

    public int getDisQty() {
        return disQty;
    }

    public void setDisQty(int disQty) {
        this.disQty = disQty;
    }

    /**
     * Returns the held list reference itself, or null if it was never set.
     */
    public List<StatisShopDisClothingDTO> getShopDisClothingDTOList() {
        return shopDisClothingDTOList;
    }

    public void setShopDisClothingDTOList(List<StatisShopDisClothingDTO> shopDisClothingDTOList) {
        this.shopDisClothingDTOList = shopDisClothingDTOList;
    }

    @Override
    public String toString() {
        return "StatisDisClothingDTO{" +
                "customerId='" + customerId + '\'' +
                ", customerName='" + customerName + '\'' +
                ", disCount=" + disCount +
                ", disQty=" + disQty +
                ", shopDisClothingDTOList=" + shopDisClothingDTOList +
                '}';
    }
}
