/*
 * Filter for a department query that holds only a status, built as create().setDeptStatus(...).
 */
package link.kuaishou.m.mine.dept;

public class RequestDeptDto {

    /**
     * An Integer rather than an int, so leaving it unset keeps it null instead of 0.
     */
    private Integer deptStatus;


    public RequestDeptDto setDeptStatus(Integer deptStatus) {
        this.deptStatus = deptStatus;
        return this;
    }

    public static RequestDeptDto create() {
        return new RequestDeptDto();
    }
}
