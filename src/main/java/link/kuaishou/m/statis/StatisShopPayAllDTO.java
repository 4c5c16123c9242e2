/*
 * Pairs one shop's id and name with a list of ShopPayDTO account entries and an int marked by its
 * comment as the current account. It stores values only.
 */
package link.kuaishou.m.statis;

import java.io.Serializable;
import java.util.List;

import link.kuaishou.m.mine.Pay.ShopPayDTO;

/**
 * Getters hand back stored references, and setters keep the caller's list without copying it.
 */
public class StatisShopPayAllDTO implements Serializable {
    /***
     * 当前账户
     */
    private int currentShop;
    /***
     * 资金账户
     */
    private List<ShopPayDTO> payDTOList;
    /***
     * 门店id
     */
    private String shopId;
    /***
     * 门店名称
     */
    private String shopName;

    /**
     * currentShop is an int that defaults to zero; nothing here checks it against payDTOList or
     * limits its range.
     */
    public int getCurrentShop() {
        return currentShop;
    }

    public void setCurrentShop(int currentShop) {
        this.currentShop = currentShop;
    }

    public List<ShopPayDTO> getPayDTOList() {
        return payDTOList;
    }

    public void setPayDTOList(List<ShopPayDTO> payDTOList) {
        this.payDTOList = payDTOList;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * Prints the list through each element's own toString.
     */
    @Override
    public String toString() {
        return "StatisShopPayAllDTO{" +
                "currentShop=" + currentShop +
                ", payDTOList=" + payDTOList +
                ", shopId='" + shopId + '\'' +
                ", shopName='" + shopName + '\'' +
                '}';
    }
}
