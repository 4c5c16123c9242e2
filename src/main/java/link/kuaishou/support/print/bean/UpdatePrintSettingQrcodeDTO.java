/*
 * Holds QR code print settings, where a non-empty jumpUrl takes precedence over the stored QR
 * content.
 */
package link.kuaishou.support.print.bean;

import java.io.Serializable;

import link.libcore.util.StringUtil;

public class UpdatePrintSettingQrcodeDTO implements Serializable {

    String qrcodeConnent;
    String remark;
    /**
     * Has no setter here, so only direct field access can fill it.
     */
    String jumpUrl;

    public String getQrcodeConnent() {
        // With jumpUrl "a" and content "b" this returns "a"; with jumpUrl null it returns "b".
        return StringUtil.isNotEmpty(jumpUrl) ? jumpUrl : qrcodeConnent;
    }

    /**
     * Returns the stored content without the jumpUrl override.
     */
    public String getQrcodeConnent2() {
        return qrcodeConnent;
    }

    public void setQrcodeConnent(String qrcodeConnent) {
        this.qrcodeConnent = qrcodeConnent;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
