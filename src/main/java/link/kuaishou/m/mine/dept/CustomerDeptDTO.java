/*
 * Describes one department as read for a shop: identity, address, phone, status, type, shop and
 * position counts, and a default marker. isCheck is the only field with both a getter and a
 * setter, so a selection state can change after the object is filled. The getters for id, address,
 * phone and remark return "" when StringUtil judges the value empty. getDeptName and getShopId
 * return the raw field.
 */
package link.kuaishou.m.mine.dept;

import java.io.Serializable;

import link.libcore.util.StringUtil;

public class CustomerDeptDTO implements Serializable {
    String shopId;
    String deptId;
    String deptName;
    /**
     * Stored as an int rather than a boolean, and getDefaultDept passes it through unchanged.
     */
    int defaultDept;
    // 部门地址
    String deptAdress;
    // 部门状态
    int deptStatus;
    // 部门联系电话
    String deptTel;
    // 备注
    String remark;
    // 部门类型
    int deptType;
    // 门店数量
    int shopNum;
    // 库位数量
    int postionNum;
    /**
     * The only mutable flag besides the id and name setters; it defaults to false until setCheck
     * is called.
     */
    boolean isCheck;

    public int getPostionNum() {
        return postionNum;
    }

    public int getShopNum() {
        return shopNum;
    }

    public int getDeptType() {
        return deptType;
    }

    public String getShopId() {
        return shopId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public int getDefaultDept() {
        return defaultDept;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Unlike the address, phone and remark getters, this one tests with isNotEmpty; the result is
     * the same, "" whenever the id is judged empty.
     */
    public String getDeptId() {
        return StringUtil.isNotEmpty(deptId) ? deptId : "";
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDeptAdress() {
        return StringUtil.isEmpty(deptAdress) ? "" : deptAdress;
    }

    public int getDeptStatus() {
        return deptStatus;
    }

    public String getDeptTel() {
        return StringUtil.isEmpty(deptTel) ? "" : deptTel;
    }

    public String getRemark() {
        return StringUtil.isEmpty(remark) ? "" : remark;
    }
}
