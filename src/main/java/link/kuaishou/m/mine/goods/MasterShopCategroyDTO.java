/*
 * Serializable description of one shop: its id, name, price string, integer sale status, the
 * MasterCategroyDTO list it supports and a DeptDto list, plus two flags for whether the shop is
 * checked and shown. The id, name, price and status setters return the instance so calls can be
 * chained, while the category list and flag setters return nothing.
 */
package link.kuaishou.m.mine.goods;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import link.kuaishou.p.mine.dept.DeptDto;

public class MasterShopCategroyDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 商家Id
     */
    private String shopId;

    /**
     * 是否已选择商家
     */
    boolean isCheck;


    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Package-private like isCheck, so code in the same package can read or write it without going
     * through the accessors.
     */
    boolean isShow;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * 商家名称
     */
    private String shopName;

    /**
     * 商家支持的类目
     */
    private List<MasterCategroyDTO> categroyList;

    /**
     * Returns the stored department list as it is, possibly null, unlike getCategroyList, which
     * substitutes an empty list.
     */
    public List<DeptDto> getShopDeptInfoDTOList() {
        return shopDeptInfoDTOList;
    }

    /**
     * 商家的价格
     */
    private String price;

    /**
     * 商家状态
     */
    private int saleStatus;


    private List<DeptDto> shopDeptInfoDTOList;

    public String getShopId() {
        return shopId;
    }

    public MasterShopCategroyDTO setShopId(String shopId) {
        this.shopId = shopId;
        return this;
    }

    public String getShopName() {
        return shopName;
    }

    public MasterShopCategroyDTO setShopName(String shopName) {
        this.shopName = shopName;
        return this;
    }

    public List<MasterCategroyDTO> getCategroyList() {
        // A null field yields a fresh empty ArrayList that is not stored, so items added to that
        // returned list are lost until setCategroyList assigns a real one.
        return categroyList == null ? new ArrayList<>() : categroyList;
    }

    public void setCategroyList(List<MasterCategroyDTO> categroyList) {
        this.categroyList = categroyList;
    }

    public String getPrice() {
        return price;
    }

    public MasterShopCategroyDTO setPrice(String price) {
        this.price = price;
        return this;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public MasterShopCategroyDTO setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
        return this;
    }

    @Override
    public String toString() {
        // Prints the id, name and category list, using the raw field, so an unset list shows as
        // null here.
        return "MasterShopCategroyDTO{" +
                "shopId='" + shopId + '\'' +
                ", shopName='" + shopName + '\'' +
                ", categroyList=" + categroyList +
                '}';
    }
}
