/*
 * Write-only form that moves an amount between two payment accounts: out id, in id, amount, date
 * and remark, all strings. Only setters exist, and nothing here parses or checks the amount or
 * date.
 */
package link.kuaishou.m.mine.Pay;

/**
 * 到通提交表单
 */

public class ShiftAmountDTO {

    String outPayId;
    String inPayId;
    String shiftAmount;
    String shiftDate;
    String remark;



    public void setInPayId(String inPayId) {
        this.inPayId = inPayId;
    }

    public void setOutPayId(String outPayId) {
        this.outPayId = outPayId;
    }

    public void setShiftAmount(String shiftAmount) {
        this.shiftAmount = shiftAmount;
    }

    public void setShiftDate(String shiftDate) {
        this.shiftDate = shiftDate;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
