/*
 * Serializable row pairing a department with a position. The ids and names have getters only,
 * while the boolean check flag is the only field with a setter.
 */
package link.kuaishou.m.mine.customer;

import java.io.Serializable;

public class CustomerDeptPostionPageDTO implements Serializable {
    /**
     * This defaults to false, so a fresh row starts unchecked until setCheck(true) is called.
     */
    boolean check;
    /**
     deptId : 部门ID
     deptName : 部门名称
     */

    String deptId;
    String deptName;
    String postionId;
    String postionName ;
    public String getDeptName() {
        return deptName;
    }

    public String getDeptId() {
        return deptId;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getPostionId() {
        return postionId;
    }

    public String getPostionName() {
        return postionName;
    }
}
