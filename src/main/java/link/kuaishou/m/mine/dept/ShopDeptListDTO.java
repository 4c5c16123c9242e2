/*
 * Describes one branch shop with its current department and the list of departments it has, using
 * DeptDto from another package. Only the current department id and name have setters. The shop id,
 * shop name and department list can only be read here and return null when unset.
 */
package link.kuaishou.m.mine.dept;

import java.util.List;

import link.kuaishou.p.mine.dept.DeptDto;

public class ShopDeptListDTO {
    // 分店id
    String shopId;
    // 分店名称
     String shopName;
    // 当前部门id
     String currentDeptId;
    String currentDeptName;

    public String getCurrentDeptName() {
        return currentDeptName;
    }

    public void setCurrentDeptName(String currentDeptName) {
        this.currentDeptName = currentDeptName;
    }

    // 当前部门id

    public String getCurrentDeptId() {
        return currentDeptId;
    }

    public void setCurrentDeptId(String currentDeptId) {
        this.currentDeptId = currentDeptId;
    }

    // 店的部门列表
     List<DeptDto> shopDeptInfoDTOList;

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public List<DeptDto> getShopDeptInfoDTOList() {
        return shopDeptInfoDTOList;
    }
}
