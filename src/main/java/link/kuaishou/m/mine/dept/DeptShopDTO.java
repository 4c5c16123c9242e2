/*
 * Lists one department with its name, a default marker and the shops under it. getShopNameDTOList
 * returns an empty list when none is set, so callers can loop without a null check.
 */
package link.kuaishou.m.mine.dept;

import java.util.ArrayList;
import java.util.List;

public class DeptShopDTO {
    private String deptId;
    private int defaultDept;
    private String deptName;

    public List<ShopNameDTO> getShopNameDTOList() {
        // The empty list is created on each call and not stored, so adding to it leaves the field
        // null; call setShopNameDTOList to attach a list.
        return shopNameDTOList == null ? new ArrayList<>() : shopNameDTOList;
    }

    public void setShopNameDTOList(List<ShopNameDTO> shopNameDTOList) {
        this.shopNameDTOList = shopNameDTOList;
    }

    private List<ShopNameDTO> shopNameDTOList;

    public int getDefaultDept() {
        return defaultDept;
    }

    public void setDefaultDept(int defaultDept) {
        this.defaultDept = defaultDept;
    }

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
