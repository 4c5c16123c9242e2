/*
 * Wraps a single department id, set by chaining setDeptId after create().
 */
package link.kuaishou.m.mine.stock;

public class DeptIdForm {
    String deptId;

    public DeptIdForm setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    public static DeptIdForm create() {
        return new DeptIdForm();
    }
}
