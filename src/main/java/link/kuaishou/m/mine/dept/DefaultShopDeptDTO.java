/*
 * Pairs a shop id with a department id through two void setters; nothing in this class reads them
 * back.
 */
package link.kuaishou.m.mine.dept;

public class DefaultShopDeptDTO {
    String shopId;
    String deptId;

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }
}
