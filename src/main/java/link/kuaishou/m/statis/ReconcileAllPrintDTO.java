/*
 * Gathers what a printed statement needs. That is a list of StatisPayDTO entries, total
 * expenditure, total income and balance as Numbers, and the shop address, phone, statement date
 * and title. Build it with create() and chain the setters, each of which returns this, except
 * setTitle, which returns void and must be called as its own statement.
 */
package link.kuaishou.m.statis;

import java.util.List;

/**
 * 组织打印信息
 */
public class ReconcileAllPrintDTO {

    private List<StatisPayDTO> payDTOList;

    /**
     * The totals are independent Number fields, and nothing here derives the balance from income
     * and expenditure or checks that they agree.
     */
    private Number totalExpenditure;
    private Number totalIncome;
    private Number balance;

    private String shopAddress;
    private String shopTel;
    private String reconcileDate;
    private String title;


    public Number getBalance() {
        return balance;
    }

    public ReconcileAllPrintDTO setBalance(Number balance) {
        this.balance = balance;
        return this;
    }

    public List<StatisPayDTO> getPayDTOList() {
        return payDTOList;
    }

    /**
     * Stores the list as given, without copying it, so changes made to it after this call show up
     * in getPayDTOList.
     */
    public ReconcileAllPrintDTO setPayDTOList(List<StatisPayDTO> payDTOList) {
        this.payDTOList = payDTOList;
        return this;
    }

    public Number getTotalExpenditure() {
        return totalExpenditure;
    }

    public ReconcileAllPrintDTO setTotalExpenditure(Number totalExpenditure) {
        this.totalExpenditure = totalExpenditure;
        return this;
    }

    public Number getTotalIncome() {
        return totalIncome;
    }

    public ReconcileAllPrintDTO setTotalIncome(Number totalIncome) {
        this.totalIncome = totalIncome;
        return this;
    }

    /**
     * Returns an empty string for a null address, and getShopTel does the same, so print code can
     * place them without null checks. getReconcileDate and getTitle can still return null.
     */
    public String getShopAddress() {
        return shopAddress == null ? "" : shopAddress;
    }

    public ReconcileAllPrintDTO setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
        return this;
    }

    public String getShopTel() {
        return shopTel == null ? "" : shopTel;
    }

    public ReconcileAllPrintDTO setShopTel(String shopTel) {
        this.shopTel = shopTel;
        return this;
    }

    public String getReconcileDate() {
        return reconcileDate;
    }

    public ReconcileAllPrintDTO setReconcileDate(String reconcileDate) {
        this.reconcileDate = reconcileDate;
        return this;
    }

    public static ReconcileAllPrintDTO create() {
        return new ReconcileAllPrintDTO();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
