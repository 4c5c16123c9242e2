/*
 * Gathers everything printed on one reconciliation statement: header text (operator, title, shop
 * address and telephone, date, settlement account, counterparty), the opening balance and totals,
 * and the list of ReconcileSeqPageDTO rows. It also implements IEvent, so it can be passed
 * wherever an IEvent is accepted. A caller starts from create() and chains the setters, each of
 * which stores its argument and returns this. setPrint is the exception: it returns void, so it
 * must be called as a separate statement.
 */
package link.kuaishou.m.statis;

import java.io.Serializable;
import java.util.List;

import link.libcore.event.IEvent;

/**
 * 本 event  是 对账单 打印 用的东西
 *
 * @see ReconcileSeqPageForm
 */
public class ReconcileSeqForPrintDTO implements Serializable, IEvent {

    /**
     * Operator text for the printout, stored as given with no default, so getOperator returns null
     * until set.
     */
    private String operator;


    /**
     * Title line; like the other String fields it stays null until its setter runs.
     */
    private String title;
    /**
     * 店铺地址
     */
    private String shopAddress;
    /**
     * 店铺 电话
     */
    private String shopTel;
    /**
     * 对账 日期
     */
    private String reconcileDate;
    /**
     * 结算账户
     */
    private String settlementAccounts;
    /**
     * 往来单位
     */
    private String counterparty;
    /**
     * 前期余额
     */
    private Number balance;
    /**
     * 总支出
     */
    private Number totalExpenditure;
    /**
     * 总收入
     */
    private Number totalIncome;
    /**
     * pages
     */
    private List<ReconcileSeqPageDTO> reconcileSeqPageDTOList;

    /**
     * Plain int with no meaning assigned in this class; it defaults to 0 until setPrint is called.
     */
    private int print;

    public void setPrint(int print) {
        this.print = print;
    }

    public int getPrint() {
        return print;
    }

    /**
     * Static factory equal to the no-arg constructor; it lets a chain such as
     * create().setTitle(t).setOperator(o) start in one expression.
     */
    public static ReconcileSeqForPrintDTO create() {
        return new ReconcileSeqForPrintDTO();
    }

    public String getOperator() {
        return operator;
    }

    public ReconcileSeqForPrintDTO setOperator(String operator) {
        this.operator = operator;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ReconcileSeqForPrintDTO setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public ReconcileSeqForPrintDTO setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
        return this;
    }

    public String getShopTel() {
        return shopTel;
    }

    public ReconcileSeqForPrintDTO setShopTel(String shopTel) {
        this.shopTel = shopTel;
        return this;
    }

    public String getReconcileDate() {
        return reconcileDate;
    }

    public ReconcileSeqForPrintDTO setReconcileDate(String reconcileDate) {
        this.reconcileDate = reconcileDate;
        return this;
    }

    public String getSettlementAccounts() {
        return settlementAccounts;
    }

    public ReconcileSeqForPrintDTO setSettlementAccounts(String settlementAccounts) {
        this.settlementAccounts = settlementAccounts;
        return this;
    }

    public String getCounterparty() {
        return counterparty;
    }

    public ReconcileSeqForPrintDTO setCounterparty(String counterparty) {
        this.counterparty = counterparty;
        return this;
    }

    public Number getBalance() {
        return balance;
    }

    /**
     * Stores the Number reference as given; no rounding or conversion happens here, so formatting
     * for print is left to whoever reads getBalance.
     */
    public ReconcileSeqForPrintDTO setBalance(Number balance) {
        this.balance = balance;
        return this;
    }

    public Number getTotalExpenditure() {
        return totalExpenditure;
    }

    public ReconcileSeqForPrintDTO setTotalExpenditure(Number totalExpenditure) {
        this.totalExpenditure = totalExpenditure;
        return this;
    }

    public Number getTotalIncome() {
        return totalIncome;
    }

    public ReconcileSeqForPrintDTO setTotalIncome(Number totalIncome) {
        this.totalIncome = totalIncome;
        return this;
    }

    public List<ReconcileSeqPageDTO> getReconcileSeqPageDTOList() {
        return reconcileSeqPageDTOList;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * in this object.
     */
    public ReconcileSeqForPrintDTO setReconcileSeqPageDTOList(List<ReconcileSeqPageDTO> reconcileSeqPageDTOList) {
        this.reconcileSeqPageDTOList = reconcileSeqPageDTOList;
        return this;
    }
}
