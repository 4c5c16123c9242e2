/*
 * Carries the parameters of an SMS send request, built by chaining: create() returns an empty
 * instance and every setter returns the same object, so a call such as
 * create().setSendTo(phone).setTemplateId(id) fills it in one expression. It is Serializable with
 * a fixed serialVersionUID of 1, so serialized forms stay compatible while the fields are
 * unchanged.
 */
package link.kuaishou.m.common;

import java.io.Serializable;

public class AddSmsMessageDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Only written through its setter; no getter reads it back.
     */
    private String masterCustomerId;
    /**
     * Defaults to 0 when setCodeType is never called.
     */
    private int codeType=0;
    private String sysUserId;
    private String sendTo;
    private String errorMsg;

    private String templateId; // 验证码模板信息id


    public AddSmsMessageDTO setMasterCustomerId(String masterCustomerId) {
        this.masterCustomerId = masterCustomerId;
        return this;
    }

    public static AddSmsMessageDTO create(){
       return new AddSmsMessageDTO();
    }

    public String getSysUserId() {
        return sysUserId;
    }

    public AddSmsMessageDTO setSysUserId(String sysUserId) {
        this.sysUserId = sysUserId;
        return this;
    }

    public int getCodeType() {
        return codeType;
    }

    public AddSmsMessageDTO setCodeType(int codeType) {
        this.codeType = codeType;
        return this;
    }

    public String getSendTo() {
        return sendTo;
    }

    public AddSmsMessageDTO setSendTo(String sendTo) {
        this.sendTo = sendTo;
        return this;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public AddSmsMessageDTO setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public String getTemplateId() {
        return templateId;
    }

    public AddSmsMessageDTO setTemplateId(String templateId) {
        this.templateId = templateId;
        return this;
    }

    @Override
    public String toString() {
        // Leaves masterCustomerId out, so that field never shows in this text.
        return "AddSmsMessageDTO{" +
                "sendTo='" + sendTo + '\'' +
                ", templateId='" + templateId + '\'' +
                ", codeType=" + codeType +
                ", sysUserId='" + sysUserId + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
