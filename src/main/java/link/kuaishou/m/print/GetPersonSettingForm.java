/*
 * Carries a customer id and a print type in a small form whose setters return the same instance,
 * so calls can be chained.
 */
package link.kuaishou.m.print;

/**
 * 向后台请求个性化设置
 */

public class GetPersonSettingForm {

    String customerId;
    String printType;

    public GetPersonSettingForm setPrintType(String printType) {
        this.printType = printType;
        return this;
    }

    public GetPersonSettingForm setCustomerId(String customerId) {
        this.customerId = customerId;
        return this;
    }

    /**
     * Returns a blank form; both fields stay null until set.
     */
    public static GetPersonSettingForm create() {
        return new GetPersonSettingForm();
    }
}
