/*
 * Builds a reset request fluently. create() returns an empty form and each setter returns this, so
 * calls chain, e.g. create().setCode(c).setClearCustomer(1). The four clear flags are ints with no
 * default set here, so any flag left unset stays 0.
 */
package link.kuaishou.m.mine.setting;

public class ResetDataForm {


    /**
     * 主键
     */
    String code;
    /**
     * 主键KEY
     */
    String codeKey;
    /**
     * 是否清空衣物信息
     */
    int clearClothing;
    /**
     * 是否清空衣物属性
     */
    int clearClothingAttr;
    /**
     * 是否清空客户信息
     */
    int clearCustomer;
    /**
     * 是否清空供应商信息
     */
    int clearSupply;

    public ResetDataForm setCodeKey(String codeKey) {
        this.codeKey = codeKey;
        return this;
    }

    public ResetDataForm setCode(String code) {
        this.code = code;
        return this;
    }

    public ResetDataForm setClearClothing(int clearClothing) {
        this.clearClothing = clearClothing;
        return this;
    }

    public ResetDataForm setClearClothingAttr(int clearClothingAttr) {
        this.clearClothingAttr = clearClothingAttr;
        return this;
    }

    public ResetDataForm setClearCustomer(int clearCustomer) {
        this.clearCustomer = clearCustomer;
        return this;
    }

    public ResetDataForm setClearSupply(int clearSupply) {
        this.clearSupply = clearSupply;
        return this;
    }

    /**
     * Equivalent to the constructor; it gives a chain of setters a starting call.
     */
    public static ResetDataForm create() {
        return new ResetDataForm();
    }
}
