/*
 * Request for the stock of several clothing items in one department: one deptId and a list of
 * clothing ids. The list is stored and returned as the same reference, so later changes the caller
 * makes to it also show here.
 */
package link.kuaishou.m.mine.dept;

import java.util.List;

public class DeptClothingSkuStockFrom {
    String deptId;
    List<String> clothingIdList;

    public List<String> getClothingIdList() {
        return clothingIdList;
    }

    public void setClothingIdList(List<String> clothingIdList) {
        this.clothingIdList = clothingIdList;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }
}
