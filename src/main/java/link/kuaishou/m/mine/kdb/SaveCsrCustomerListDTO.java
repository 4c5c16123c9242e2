/*
 * Write-only request body holding an int flag and a list of customer ids, with setters and no
 * getters.
 */
package link.kuaishou.m.mine.kdb;

import java.util.List;

public class SaveCsrCustomerListDTO {
    int hccAddOrder;
    List<String> csrCustomerIdList;

    public void setHccAddOrder(int hccAddOrder) {
        this.hccAddOrder = hccAddOrder;
    }

    public void setCsrCustomerIdList(List<String> csrCustomerIdList) {
        this.csrCustomerIdList = csrCustomerIdList;
    }
}
