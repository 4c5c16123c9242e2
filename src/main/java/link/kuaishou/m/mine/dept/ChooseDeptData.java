package link.kuaishou.m.mine.dept;

import java.io.Serializable;
import java.util.List;

/**
 * The warehouses already chosen, handed to the warehouse chooser.
 */
public class ChooseDeptData implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<String> deptList;

    public List<String> getDeptList() {
        return deptList;
    }

    public void setDeptList(List<String> deptList) {
        this.deptList = deptList;
    }
}
