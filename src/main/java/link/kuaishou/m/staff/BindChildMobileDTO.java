/*
 * Carries the values for binding a mobile number to a child customer: code and codeKey, the
 * customer and master customer ids, a token and a database name. create() returns an empty
 * instance and each setter returns this, so a request is built in one chain, as in
 * BindChildMobileDTO.create().setToken(t).setMobileNum(n).
 */
package link.kuaishou.m.staff;

public class BindChildMobileDTO {
    String code;
    String codeKey;
    String customerId;
    String masterCustomerId;
    String mobileNum;
    String shotDbName;
    String token;

    /**
     * This is the same as the public no-argument constructor, so every field starts null.
     */
    public static BindChildMobileDTO create() {
        return new BindChildMobileDTO();
    }

    public BindChildMobileDTO setToken(String token) {
        this.token = token;
        return this;
    }

    public BindChildMobileDTO setShotDbName(String shotDbName) {
        this.shotDbName = shotDbName;
        return this;
    }

    public BindChildMobileDTO setMasterCustomerId(String masterCustomerId) {
        this.masterCustomerId = masterCustomerId;
        return this;
    }

    public BindChildMobileDTO setCode(String code) {
        this.code = code;
        return this;
    }

    public BindChildMobileDTO setCodeKey(String codeKey) {
        this.codeKey = codeKey;
        return this;
    }

    public BindChildMobileDTO setCustomerId(String customerId) {
        this.customerId = customerId;
        return this;
    }

    public BindChildMobileDTO setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
        return this;
    }
}
