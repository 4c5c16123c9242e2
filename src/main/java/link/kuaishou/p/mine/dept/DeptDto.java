/*
 * Serializable holder of a department's int defaultDept, deptName and deptId, exposed only through
 * getters with no setters.
 */
package link.kuaishou.p.mine.dept;

import java.io.Serializable;

public class DeptDto implements Serializable {
    private int defaultDept;
    private String deptName;
    private String deptId;

    public int getDefaultDept() {
        return defaultDept;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDeptId() {
        return deptId;
    }
}
