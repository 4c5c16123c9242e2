/*
 * Describes one process or partner entry: ids, name, status, contact and login details, a price, a
 * selection flag, opening balance settings, the current account balance with its display colour
 * and label, a business date and child permissions. It implements IEvent and Serializable, so an
 * instance can be posted as an event and written with Java serialization. With no serialVersionUID
 * declared, the serialized id is computed from the class shape, so adding or removing fields
 * changes it.
 */
package link.kuaishou.m.statis.factory;

import java.io.Serializable;
import java.util.List;

import link.kuaishou.m.staff.StaffPermissionBean;
import link.libcore.event.IEvent;

public class ProcessInfoPageDTO implements IEvent, Serializable {
    String customerId;
    String processId;
    String processName;
    int processStatus;
    String mobileNum;
    String loginName;
    String password;
    /**
     * Price is a boxed Double, so it stays null until set; unboxing it into a double while it is
     * null throws a NullPointerException.
     */
    Double price;
    /**
     * The selection flag has a setter, so callers can mark entries and read the mark back with
     * isSelect.
     */
    boolean select;
    String openRemark;
    String openBalanceLabelName;
    String openBalanceColor;
    /**
     * 1-应收款 2-预收款
     */
    int openType;
    double openingBalance;
    double accountBalance;
    String accountBalanceColor;
    String accountBalanceLabelName;
    /**
     * The values of accountBalanceType are not documented here; it is stored and returned as
     * given.
     */
    int accountBalanceType;
    int from_view;
    String businessDate;
    /**
     * Returned as is by its getter, so it can be null, and it has no setter.
     */
    List<StaffPermissionBean> childPermissionDTOList;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    /**
     * customerId has a getter but no setter, so it cannot be changed through this class's public
     * methods.
     */
    public String getCustomerId() {
        return customerId;
    }

    public List<StaffPermissionBean> getChildPermissionDTOList() {
        return childPermissionDTOList;
    }

    /**
     * The loginName, password and businessDate getters turn null into an empty string so callers
     * can show them directly; all other string getters here can return null.
     */
    public String getLoginName() {
        return loginName == null ? "" : loginName;
    }

    public String getPassword() {
        return password == null ? "" : password;
    }

    public void setOpenBalanceColor(String openBalanceColor) {
        this.openBalanceColor = openBalanceColor;
    }

    public void setOpenBalanceLabelName(String openBalanceLabelName) {
        this.openBalanceLabelName = openBalanceLabelName;
    }

    public void setOpenRemark(String openRemark) {
        this.openRemark = openRemark;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public void setOpeningBalance(double openingBalance) {
        this.openingBalance = openingBalance;
    }

    public void setBusinessDate(String businessDate) {
        this.businessDate = businessDate;
    }

    public String getBusinessDate() {
        return businessDate == null ? "" : businessDate;
    }

    public String getOpenBalanceColor() {
        return openBalanceColor;
    }

    public String getOpenBalanceLabelName() {
        return openBalanceLabelName;
    }

    public String getOpenRemark() {
        return openRemark;
    }

    public int getOpenType() {
        return openType;
    }

    public double getOpeningBalance() {
        return openingBalance;
    }

    public double getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(double accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getAccountBalanceColor() {
        return accountBalanceColor;
    }

    public void setAccountBalanceColor(String accountBalanceColor) {
        this.accountBalanceColor = accountBalanceColor;
    }

    public String getAccountBalanceLabelName() {
        return accountBalanceLabelName;
    }

    public void setAccountBalanceLabelName(String accountBalanceLabelName) {
        this.accountBalanceLabelName = accountBalanceLabelName;
    }

    public int getAccountBalanceType() {
        return accountBalanceType;
    }

    public void setAccountBalanceType(int accountBalanceType) {
        this.accountBalanceType = accountBalanceType;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setProcessStatus(int processStatus) {
        this.processStatus = processStatus;
    }

    /**
     * 0 默认
     * 2 选择工序 点击筛选
     * */
    public int getFrom_view() {
        return from_view;
    }

    /**
     * Per the getter's comment, 0 is the default and 2 means a process is chosen from the filter;
     * other values are stored unchecked.
     */
    public void setFrom_view(int from_view) {
        this.from_view = from_view;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public String getProcessId() {
        return processId;
    }

    public String getProcessName() {
        return processName;
    }

    public int getProcessStatus() {
        return processStatus;
    }
}
