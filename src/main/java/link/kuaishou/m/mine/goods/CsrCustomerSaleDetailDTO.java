/*
 * Per-customer sales summary carrying the customer's id and name, a sale count, a quantity and the
 * bill lines behind it, plus a check flag that is the only field with a setter.
 */
package link.kuaishou.m.mine.goods;

import java.util.List;

public class CsrCustomerSaleDetailDTO {


    /**
     * "csrCustomerId": 12,
     * "csrCustomerName": "zzz",
     * "qty": 5,
     * "customerBillDTOList": [{
     * "billDate": "2019-06-19T16:00:00.000Z",
     * "billId": 64552,
     * "billType": 6,
     * "csrCustomerId": 374,
     * "qty": 3
     * }]
     */

    boolean isCheck;
    String csrCustomerId;
    String csrCustomerName;
    int saleCount;
    int qty;
    /**
     * The bill list is returned as held, so it is null if never filled, and changes made to the
     * returned list change this object.
     */
    List<CsrCustomerBillDTO> customerBillDTOList;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getCsrCustomerId() {
        return csrCustomerId;
    }

    public String getCsrCustomerName() {
        return csrCustomerName;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public int getQty() {
        return qty;
    }

    public List<CsrCustomerBillDTO> getCustomerBillDTOList() {
        return customerBillDTOList;
    }
}
