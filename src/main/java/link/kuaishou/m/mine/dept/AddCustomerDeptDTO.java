/*
 * Gathers the fields that describe a department: id, name, address, phone, status and remark. Each
 * setter returns this, so a request is built in one chain from create(). There are no getters, so
 * the object is only written here. deptStatus is a primitive int, so leaving it unset leaves it at
 * 0.
 */
package link.kuaishou.m.mine.dept;

public class AddCustomerDeptDTO {
    String deptId;
    String deptName;
    String deptAdress;
    String deptTel;
    int deptStatus;
    String remark;

    public AddCustomerDeptDTO setDeptId(String deptId) {
        this.deptId = deptId;
        return this;
    }

    public AddCustomerDeptDTO setDeptName(String deptName) {
        this.deptName = deptName;
        return this;
    }

    public AddCustomerDeptDTO setDeptAdress(String deptAdress) {
        this.deptAdress = deptAdress;
        return this;
    }

    public AddCustomerDeptDTO setDeptTel(String deptTel) {
        this.deptTel = deptTel;
        return this;
    }

    public AddCustomerDeptDTO setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public AddCustomerDeptDTO setDeptStatus(int deptStatus) {
        this.deptStatus = deptStatus;
        return this;
    }

    public static AddCustomerDeptDTO create() {
        return new AddCustomerDeptDTO();
    }
}
