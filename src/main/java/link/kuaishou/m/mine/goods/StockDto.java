package link.kuaishou.m.mine.goods;

import java.io.Serializable;

/**
 * A warehouse that a new goods can hold opening stock in.
 */
public class StockDto implements Serializable {
    private static final long serialVersionUID = 1L;
    private String deptId;
    private String deptName;

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
}
