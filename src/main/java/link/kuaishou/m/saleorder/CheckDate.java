/*
 * Write-only holder of a begin date, an end date and a department id, all kept as strings without
 * any format or order check.
 */
package link.kuaishou.m.saleorder;

public class CheckDate {

    String begDate;
    String endDate;
    String deptId;

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setBegDate(String begDate) {
        this.begDate = begDate;
    }
}
