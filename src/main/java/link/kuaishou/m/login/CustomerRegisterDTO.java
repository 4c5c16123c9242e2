/*
 * Holds a registration request: mobile number, a code with its codeKey, nick name, shop name and
 * address, and shotDbName. Every setter returns this, so fields chain off create(). There is no
 * validate method, so errorMsg holds only what a caller sets. toString shows just mobileNum, code
 * and errorMsg.
 */
package link.kuaishou.m.login;

import java.io.Serializable;

/**
 * 注册
 */

public class CustomerRegisterDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String mobileNum;
    private String code;
    private String errorMsg;
    private String nickName;
    /**
     * Written by setShowDbName; like nickName, shopAdress and shopName, it has no getter here.
     */
    private String shotDbName;
    private String shopAdress;
    private String shopName;
    /**
     * One of the few fields with both a getter and a setter, next to mobileNum, code and errorMsg.
     */
    private String codeKey;

    public CustomerRegisterDTO setShopName(String shopName){
        this.shopName = shopName;
        return this;
    }
    public CustomerRegisterDTO setShopAdress(String shopAdress){
        this.shopAdress = shopAdress;
        return this;
    }
    public CustomerRegisterDTO setNickName(String nickName){
        this.nickName = nickName;
        return this;
    }
    public CustomerRegisterDTO setShowDbName(String shotDbName){
        this.shotDbName = shotDbName;
        return this;
    }

    public String getCodeKey() {
        return codeKey;
    }

    public CustomerRegisterDTO setCodeKey(String codeKey) {
        this.codeKey = codeKey;
        return this;
    }

    /**
     * Returns a new empty instance, so a request reads as
     * create().setMobileNum(m).setCode(c).setCodeKey(k).
     */
    public static  CustomerRegisterDTO create(){
        return new CustomerRegisterDTO();
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public CustomerRegisterDTO setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
        return this;
    }

    public String getCode() {
        return code;
    }

    public CustomerRegisterDTO setCode(String code) {
        this.code = code;
        return this;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public CustomerRegisterDTO setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    @Override
    public String toString() {
        return "CustomerRegisterDTO{" +
                "mobileNum='" + mobileNum + '\'' +
                ", code='" + code + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
