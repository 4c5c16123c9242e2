/*
 * Write-only purchase request with counts of sub-accounts, departments, kdb and shops, an amount,
 * a prepay id, and a list of RenewShopDTO entries that each pair a shop id with an item count.
 */
package link.kuaishou.m.mine.shops;

import java.util.List;

public class PurchaseCustomerItemDTO {

    int childNum;
    int deptNum;
    int kdbNum;
    List<RenewShopDTO> shopDTOList;
    int shopNum; //GO门店数量
    double amount;
    private String prepayId;


    public void setPrepayid(String prepayId){
        this.prepayId = prepayId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setChildNum(int childNum) {
        this.childNum = childNum;
    }

    public void setDeptNum(int deptNum) {
        this.deptNum = deptNum;
    }

    public void setKdbNum(int kdbNum) {
        this.kdbNum = kdbNum;
    }


    public void setShopDTOList(List<RenewShopDTO> shopDTOList) {
        this.shopDTOList = shopDTOList;
    }

    public void setShopNum(int shopNum) {
        this.shopNum = shopNum;
    }
}
