/*
 * Read-only account summary with counts and prices for departments, shops, sub-accounts and new
 * shops, an expiry date and days remaining, and per-shop details in CustomerItemShopDTO. All
 * fields are package-private and have getters only.
 */
package link.kuaishou.m.mine.shops;

import java.util.List;

public class CustomerItemDTO {

    int deptNum;//部门数量
    double deptPrice;
    String hccExpireDate; //hcc 到期日
    double kdbPrice;
    int kdbSurplusDay;//剩余时间
    /**
     * Returned as stored, so it is null if never assigned.
     */
    List<CustomerItemShopDTO> shopDTOList;
    int shopNum; //GO门店数量
    double shopPrice;  //GO门店价格
    int unBindChildNum;  //未关联用户数量
    /**
     * The bound and unbound sub-account counts sit beside childNum; nothing here computes one from
     * the others.
     */
    int bindChildNum;  //已关联用户数量
    double childPrice;  //子账户价格
    double addShopPrice;  //新开门店价格
    int childNum; //子账户数量


    public double getAddShopPrice() {
        return addShopPrice;
    }

    public int getBindChildNum() {
        return bindChildNum;
    }

    public int getChildNum() {
        return childNum;
    }

    public double getChildPrice() {
        return childPrice;
    }

    public int getDeptNum() {
        return deptNum;
    }

    public double getDeptPrice() {
        return deptPrice;
    }

    public String getHccExpireDate() {
        return hccExpireDate;
    }

    public double getKdbPrice() {
        return kdbPrice;
    }

    public int getKdbSurplusDay() {
        return kdbSurplusDay;
    }

    public List<CustomerItemShopDTO> getShopDTOList() {
        return shopDTOList;
    }

    public int getShopNum() {
        return shopNum;
    }

    public double getShopPrice() {
        return shopPrice;
    }

    public int getUnBindChildNum() {
        return unBindChildNum;
    }
}
