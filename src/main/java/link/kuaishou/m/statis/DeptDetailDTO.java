/*
 * Holds one department's id, name and address, plus int counts for allot in and out and for stock
 * in and out. All of it is read-only, and the counts default to 0.
 */
package link.kuaishou.m.statis;

/**
 * 部门调拨及出入库数量
 */
public class DeptDetailDTO {
    String deptId;
    String deptName;
    String deptAdress;
    int allotOutNum;
    int allotInNum;
    int inQty;
    int outQty;


    /**
     * Only the address getter turns null into an empty string, so deptId and deptName can still
     * come back null.
     */
    public String getDeptAdress() {
        return deptAdress == null ? "" : deptAdress;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public int getAllotInNum() {
        return allotInNum;
    }

    public int getAllotOutNum() {
        return allotOutNum;
    }

    public int getInQty() {
        return inQty;
    }

    public int getOutQty() {
        return outQty;
    }
}
