/*
 * Mutable count and total pairs for an or-condition and an and-condition, plus a setting value,
 * each with a plain getter and setter.
 */
package link.kuaishou.m.mine.kdb;

public class KDBStartOrderDTO {

    //或条件 数量
    int orQty;
    //或条件 总数量
    int orTotalQty;
    /**
     * And-condition count, paired with andTotalQty in the same way that orQty pairs with
     * orTotalQty.
     */
    int andQty;
    int andTotalQty;
    String  settingValue;

    public void setAndQty(int andQty) {
        this.andQty = andQty;
    }

    public void setAndTotalQty(int andTotalQty) {
        this.andTotalQty = andTotalQty;
    }

    public void setOrQty(int orQty) {
        this.orQty = orQty;
    }

    public void setOrTotalQty(int orTotalQty) {
        this.orTotalQty = orTotalQty;
    }

    public void setSettingValue(String settingValue) {
        this.settingValue = settingValue;
    }

    public int getAndQty() {
        return andQty;
    }

    public int getAndTotalQty() {
        return andTotalQty;
    }

    public int getOrQty() {
        return orQty;
    }

    public int getOrTotalQty() {
        return orTotalQty;
    }

    public String getSettingValue() {
        return settingValue;
    }
}
