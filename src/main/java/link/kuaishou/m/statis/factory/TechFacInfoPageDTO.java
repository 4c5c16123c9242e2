/*
 * Mutable row describing one tech factory for list display: id, name, phone, address, status and
 * an account balance with its colour, label and type. It implements Serializable and IEvent, so a
 * row can be serialized or handed to code that takes IEvent. Plain void setters and getters copy
 * values in and out with no checks.
 */
package link.kuaishou.m.statis.factory;

import java.io.Serializable;

import link.libcore.event.IEvent;

public class TechFacInfoPageDTO implements Serializable, IEvent {
    String techFactoryId;
    String factoryName;
    String factoryTel;
    String factoryAdress;
    /**
     * A primitive int, so a row whose status is never set reports 0 rather than null; the same
     * holds for accountBalanceType and from_view.
     */
    int factoryStatus;
    double accountBalance;
    /**
     * The colour and label are separate strings stored as given; nothing here keeps them in step
     * with accountBalance.
     */
    String accountBalanceColor;
    String accountBalanceLabelName;
    int accountBalanceType;

    /**
     * Only read and written through its getter and setter; nothing in this class acts on its
     * value.
     */
    int from_view;

    public void setAccountBalance(double accountBalance) {
        this.accountBalance = accountBalance;
    }

    public void setAccountBalanceColor(String accountBalanceColor) {
        this.accountBalanceColor = accountBalanceColor;
    }

    public void setAccountBalanceLabelName(String accountBalanceLabelName) {
        this.accountBalanceLabelName = accountBalanceLabelName;
    }

    public void setAccountBalanceType(int accountBalanceType) {
        this.accountBalanceType = accountBalanceType;
    }

    public void setFactoryAdress(String factoryAdress) {
        this.factoryAdress = factoryAdress;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public void setFactoryStatus(int factoryStatus) {
        this.factoryStatus = factoryStatus;
    }

    public void setFactoryTel(String factoryTel) {
        this.factoryTel = factoryTel;
    }

    public void setTechFactoryId(String techFactoryId) {
        this.techFactoryId = techFactoryId;
    }

    public String getFactoryAdress() {
        return factoryAdress;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public int getFactoryStatus() {
        return factoryStatus;
    }

    public String getFactoryTel() {
        return factoryTel;
    }

    public String getTechFactoryId() {
        return techFactoryId;
    }

    public int getFrom_view() {
        return from_view;
    }

    public void setFrom_view(int from_view) {
        this.from_view = from_view;
    }

    public double getAccountBalance() {
        return accountBalance;
    }

    public String getAccountBalanceColor() {
        return accountBalanceColor;
    }

    public String getAccountBalanceLabelName() {
        return accountBalanceLabelName;
    }

    public int getAccountBalanceType() {
        return accountBalanceType;
    }
}
