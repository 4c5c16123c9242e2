/*
 * Holds two codes. The only constructor sets appointShop, so deptType stays null until setDeptType
 * is called.
 */
package link.kuaishou.m.saleorder;

public class OrderPermissionDept {
    Integer deptType;//0行政  1业务 2制单
    Integer appointShop;//客户分配 0 所有关联门店 1只能本门店

    public void setDeptType(Integer deptType) {
        this.deptType = deptType;
    }


    public OrderPermissionDept(Integer appointShop) {
        this.appointShop = appointShop;
    }
}
