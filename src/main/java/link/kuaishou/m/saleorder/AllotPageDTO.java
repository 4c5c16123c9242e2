/*
 * Represents one entry in a paged list of allots: its id, number and date, the in and out
 * departments by id and name, quantity figures and status codes. It has plain getters and void
 * setters, with no logic and no checks between fields.
 */
package link.kuaishou.m.saleorder;

public class AllotPageDTO {

    private String allotDate;
    private String allotId;

    /**
     * allotInQty and allotOutQty are Strings, while allotQty, tobeInQty and tobeOutQty are ints,
     * so comparing or summing them needs a parse first.
     */
    private String allotInQty;
    private String allotNo;
    private String allotOutQty;

    private int allotQty;
    /**
     * allotStatus and cancelStatus are primitive ints, so a missing value reads as 0; the meaning
     * of each code is not defined in this class.
     */
    private int allotStatus;
    private int cancelStatus;
    private String inDeptId;
    private String inDeptName;
    private String outDeptId;
    private String outDeptName;
    private int tobeInQty;
    private int tobeOutQty;

    /**
     * tobeOutQty and tobeInQty have getters but no setters in this class.
     */
    public int getTobeOutQty() {
        return tobeOutQty;
    }

    public int getTobeInQty() {
        return tobeInQty;
    }


    public String getAllotDate() {
        return allotDate;
    }

    public void setAllotDate(String allotDate) {
        this.allotDate = allotDate;
    }

    public String getAllotId() {
        return allotId;
    }

    public void setAllotId(String allotId) {
        this.allotId = allotId;
    }

    public String getAllotInQty() {
        return allotInQty;
    }

    public void setAllotInQty(String allotInQty) {
        this.allotInQty = allotInQty;
    }

    public String getAllotNo() {
        return allotNo;
    }

    public void setAllotNo(String allotNo) {
        this.allotNo = allotNo;
    }

    public String getAllotOutQty() {
        return allotOutQty;
    }

    public void setAllotOutQty(String allotOutQty) {
        this.allotOutQty = allotOutQty;
    }

    public int getAllotQty() {
        return allotQty;
    }

    public void setAllotQty(int allotQty) {
        this.allotQty = allotQty;
    }

    public int getAllotStatus() {
        return allotStatus;
    }

    public void setAllotStatus(int allotStatus) {
        this.allotStatus = allotStatus;
    }

    public int getCancelStatus() {
        return cancelStatus;
    }

    public void setCancelStatus(int cancelStatus) {
        this.cancelStatus = cancelStatus;
    }

    public String getInDeptId() {
        return inDeptId;
    }

    public void setInDeptId(String inDeptId) {
        this.inDeptId = inDeptId;
    }

    public String getInDeptName() {
        return inDeptName;
    }

    public void setInDeptName(String inDeptName) {
        this.inDeptName = inDeptName;
    }

    public String getOutDeptId() {
        return outDeptId;
    }

    public void setOutDeptId(String outDeptId) {
        this.outDeptId = outDeptId;
    }

    public String getOutDeptName() {
        return outDeptName;
    }

    public void setOutDeptName(String outDeptName) {
        this.outDeptName = outDeptName;
    }
}
