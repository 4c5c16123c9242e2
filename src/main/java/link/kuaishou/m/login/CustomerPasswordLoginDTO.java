/*
 * Carries the mobile number and password for a password login and checks them with validate before
 * use. Setters return this, so a request can be built in one chain such as
 * create().setMobileNum(m).setPassword(p). validate rebuilds errorMsg each call, so read
 * getErrorMsg only after validate returns false.
 */
package link.kuaishou.m.login;

import java.io.Serializable;

import link.libcore.util.StringUtil;

/**
 * 登陆
 */

public class CustomerPasswordLoginDTO implements Serializable {
    private static final long serialVersionUID = 7745922044999840802L;
    private String mobileNum;
    private String password;
    private String errorMsg;
    /**
     * Only setShowDbName writes this field; no getter or toString entry reads it.
     */
    private String shotDbName;
    public CustomerPasswordLoginDTO setShowDbName(String shotDbName){
        this.shotDbName = shotDbName;
        return this;
    }
    public static  CustomerPasswordLoginDTO create(){
        return new  CustomerPasswordLoginDTO();
    }
    /**
     * Both checks run on their own, so with both fields blank the result is false and errorMsg
     * holds the two messages joined with no separator. The boxed Boolean returned here is never
     * null.
     */
    public Boolean validate(){
        boolean result = true;
        // Cleared first so a repeat call does not keep messages from an earlier run.
        errorMsg = "";
        if (!StringUtil.isNotEmpty(mobileNum)) {
            errorMsg += "手机号码不能为空";
            result = false;
        }
        if (!StringUtil.isNotEmpty(password)) {
            errorMsg += "请输入密码";
            result = false;
        }
        return result;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public CustomerPasswordLoginDTO setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public CustomerPasswordLoginDTO setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public CustomerPasswordLoginDTO setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    @Override
    public String toString() {
        return "CustomerPasswordLoginDTO{" +
                "mobileNum='" + mobileNum + '\'' +
                ", password='" + password + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
