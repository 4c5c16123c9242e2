/*
 * Holds a password change request (codeKey, code and new password) and checks it with validate
 * before submit. validate clears errorMsg and then appends a message for each failed check,
 * returning false if any check fails. Setters return this for chaining. mobileNum and shotDbName
 * are write-only and left out of toString.
 */
package link.kuaishou.m.login;

import java.io.Serializable;

import link.libcore.util.StringUtil;

/**
 * 修改密码
 */

public class ModifyPasswordDTO implements Serializable {
    private static final long serialVersionUID = -4997385362236193131L;
    private String shotDbName;
    private String  mobileNum;
    public ModifyPasswordDTO setMobileNum(String mobileNum){
        this.mobileNum =mobileNum;
        return this;
    }
    public ModifyPasswordDTO setShowDbName(String shotDbName){
        this.shotDbName = shotDbName;
        return this;
    }
    /**
     * These fields are declared after the first setters; where a field is declared has no effect.
     */
    private String codeKey;
    private String code;
    private String password;
    private String errorMsg;

    public static ModifyPasswordDTO create() {
        return new ModifyPasswordDTO();
    }

    /**
     * Example: codeKey "k", code "" and password "abc" append the code message, then the
     * six-character message because 3 < 6, and return false with both messages joined.
     */
    public Boolean validate(){
        boolean result = true;
        errorMsg = "";
        if (!StringUtil.isNotEmpty(codeKey)) {
            errorMsg += "验证码错误！";
            result = false;
        }
        if (!StringUtil.isNotEmpty(code)) {
            errorMsg += "验证码错误";
            result = false;
        }
        // The length test sits in the else branch, so a blank password gets only the
        // enter-password message. Exactly six characters passes.
        if (!StringUtil.isNotEmpty(password)) {
            errorMsg += "请输入密码";
            result = false;
        }
        else if (password.length() < 6) {
            errorMsg += "请输入6位及以上密码";
            result = false;
        }
        return result;
    }

    public String getCodeKey() {
        return codeKey;
    }

    public ModifyPasswordDTO setCodeKey(String codeKey) {
        this.codeKey = codeKey;
        return this;
    }

    public String getCode() {
        return code;
    }

    public ModifyPasswordDTO setCode(String code) {
        this.code = code;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public ModifyPasswordDTO setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public ModifyPasswordDTO setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    @Override
    public String toString() {
        return "ModifyPasswordDTO{" +
                "codeKey='" + codeKey + '\'' +
                ", code='" + code + '\'' +
                ", password='" + password + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
