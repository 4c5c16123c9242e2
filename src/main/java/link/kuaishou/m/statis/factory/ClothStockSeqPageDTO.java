/*
 * One entry in a cloth stock history list: bill number, date and type, the process and customer
 * involved, and the quantity moved. Per its comment, jumpType 1 opens an order and 2 an
 * outsourcing record, and jumpId names the target. All fields are read through getters only.
 */
package link.kuaishou.m.statis.factory;

public class ClothStockSeqPageDTO {
    String billNo;
    String billDate;
    String billType;
    String processName;
    String processId;
    String customerName;
    String customerId;
    double qty;
    //1-打开订单  2-外发
    int jumpType;
    String jumpId;

    public String getBillDate() {
        return billDate;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getBillType() {
        return billType;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getJumpId() {
        return jumpId;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getProcessId() {
        return processId;
    }

    public String getProcessName() {
        return processName;
    }

    public double getQty() {
        return qty;
    }
}
