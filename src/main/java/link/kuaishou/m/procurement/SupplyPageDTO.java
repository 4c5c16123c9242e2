/*
 * Represents one supplier in a paged supplier list: id, name, mobile, address, status, the account
 * balance with its type, color and label, a separate group of supplyBl fields, and an int
 * from_view. Every field has a plain getter and setter with no checks or derived values. The class
 * implements Serializable and IEvent, so an instance can be written through Java serialization and
 * passed wherever an IEvent is accepted. All its fields are primitives or Strings, which default
 * serialization handles.
 */
package link.kuaishou.m.procurement;

import java.io.Serializable;

import link.libcore.event.IEvent;

public class SupplyPageDTO implements Serializable, IEvent {
    private double accountBalance;
    private String accountBalanceColor;//账户余额颜色，应付为红色，#ED5459，预付为绿色，#6FDFB7(增加类型)
    private String accountBalanceLabelName;//账户余额名字(增加类型)
    /**
     * The balance, its type, color and label are independent fields; setting one never updates the
     * others, so code that changes the balance must set the rest itself.
     */
    private int accountBalanceType;
    private String address;

    /**
     * The underscore stays in the accessor names, giving getFrom_view and setFrom_view.
     */
    private int from_view;
    /**
     * The supplyBl fields form their own id, name, supplyBlTel and status group, kept apart from
     * supplyId, supplyMobile and supplyStatus, each with its own accessors.
     */
    private String supplyBlId;
    private String supplyBlName;
    private int supplyBlStatus;
    private String supplyBlTel;
    private String supplyId;
    private String supplyMobile;
    private String supplyName;
    private int supplyStatus;

    public String getSupplyBlId() {
        return this.supplyBlId;
    }

    public String getSupplyBlTel() {
        return this.supplyBlTel;
    }

    public String getSupplyBlName() {
        return this.supplyBlName;
    }

    public int getSupplyBlStatus() {
        return this.supplyBlStatus;
    }

    public void setSupplyBlId(String supplyBlId) {
        this.supplyBlId = supplyBlId;
    }

    public void setSupplyBlTel(String supplyBlTel) {
        this.supplyBlTel = supplyBlTel;
    }

    public void setSupplyBlName(String supplyBlName) {
        this.supplyBlName = supplyBlName;
    }

    public void setSupplyBlStatus(int supplyBlStatus) {
        this.supplyBlStatus = supplyBlStatus;
    }

    public void setAccountBalanceType(int accountBalanceType) {
        this.accountBalanceType = accountBalanceType;
    }

    public int getAccountBalanceType() {
        return this.accountBalanceType;
    }

    public int getFrom_view() {
        return this.from_view;
    }

    public void setFrom_view(int from_view) {
        this.from_view = from_view;
    }

    public double getAccountBalance() {
        return this.accountBalance;
    }

    public void setAccountBalance(double accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getAccountBalanceColor() {
        return this.accountBalanceColor;
    }

    public void setAccountBalanceColor(String accountBalanceColor) {
        this.accountBalanceColor = accountBalanceColor;
    }

    public String getAccountBalanceLabelName() {
        return this.accountBalanceLabelName;
    }

    public void setAccountBalanceLabelName(String accountBalanceLabelName) {
        this.accountBalanceLabelName = accountBalanceLabelName;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSupplyId() {
        return this.supplyId;
    }

    public void setSupplyId(String supplyId) {
        this.supplyId = supplyId;
    }

    public String getSupplyMobile() {
        return this.supplyMobile;
    }

    public void setSupplyMobile(String supplyMobile) {
        this.supplyMobile = supplyMobile;
    }

    public String getSupplyName() {
        return this.supplyName;
    }

    public void setSupplyName(String supplyName) {
        this.supplyName = supplyName;
    }

    public int getSupplyStatus() {
        return this.supplyStatus;
    }

    public void setSupplyStatus(int supplyStatus) {
        this.supplyStatus = supplyStatus;
    }
}
