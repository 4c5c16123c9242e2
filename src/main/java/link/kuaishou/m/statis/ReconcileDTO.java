/*
 * Carries the combined figures for a reconciliation statement: opening balance, total expenditure,
 * total income, a per-payment-method list of StatisPayDTO entries, and the shop address and
 * telephone. The money fields are typed as Number, so any numeric subclass can be stored and null
 * stays possible. Only the two shop getters substitute a default value.
 */
package link.kuaishou.m.statis;

import java.io.Serializable;
import java.util.List;

import link.libcore.util.StringUtil;

/**
 * 对账单的数据 综合统计
 */
public class ReconcileDTO implements Serializable {

    private String shopAddress;
    private String shopTel;

    /**
     * Returns shopAddress when StringUtil.isNotEmpty accepts it and the empty string otherwise;
     * the class has no setter for this field, and getShopTel works the same way.
     */
    public String getShopAddress() {
        return StringUtil.isNotEmpty(shopAddress)?shopAddress:"";
    }

    public String getShopTel() {
        return StringUtil.isNotEmpty(shopTel)?shopTel:"";
    }

    /**
     * 余额
     */
    private Number balance;

    /**
     * 各支付方式统计
     */
    private List<StatisPayDTO> payDTOList;

    /**
     * 累计支出
     */
    private Number totalExpenditure;

    /**
     * 累计收入
     */
    private Number totalIncome;

    public Number getBalance() {
        return balance;
    }

    public void setBalance(Number balance) {
        this.balance = balance;
    }

    public List<StatisPayDTO> getPayDTOList() {
        return payDTOList;
    }

    public void setPayDTOList(List<StatisPayDTO> payDTOList) {
        this.payDTOList = payDTOList;
    }

    public Number getTotalExpenditure() {
        return totalExpenditure;
    }

    public void setTotalExpenditure(Number totalExpenditure) {
        this.totalExpenditure = totalExpenditure;
    }

    public Number getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(Number totalIncome) {
        this.totalIncome = totalIncome;
    }

    @Override
    public String toString() {
        // Leaves out shopAddress and shopTel.
        return "ReconcileDTO{" +
            "balance=" + balance +
            ", payDTOList=" + payDTOList +
            ", totalExpenditure=" + totalExpenditure +
            ", totalIncome=" + totalIncome +
            '}';
    }
}
