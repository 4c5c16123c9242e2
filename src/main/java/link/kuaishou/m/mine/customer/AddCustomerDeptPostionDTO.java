/*
 * Carries a position and department pairing as three package-private strings. The setters return
 * this so calls can be chained after create(), for example
 * create().setDeptId(d).setPostionId(p).setPostionName(n). The class has no getters.
 */
package link.kuaishou.m.mine.customer;

public class AddCustomerDeptPostionDTO {

    String postionId;
    String deptId;
    String postionName;

    public AddCustomerDeptPostionDTO() {
    }

    public AddCustomerDeptPostionDTO setPostionId(String postionId) {
        this.postionId = postionId;
        return this;
    }

    public AddCustomerDeptPostionDTO setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    public AddCustomerDeptPostionDTO setPostionName(String postionName) {
        this.postionName = postionName;
        return this;
    }

    public static AddCustomerDeptPostionDTO create() {
        return new AddCustomerDeptPostionDTO();
    }
}
