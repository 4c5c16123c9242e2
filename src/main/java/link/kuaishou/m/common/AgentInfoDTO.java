/*
 * Read-only agent details; the getters for groupTel and wechatNum substitute defaults, so callers
 * never get null for those two.
 */
package link.kuaishou.m.common;

import link.libcore.util.StringUtil;

public class AgentInfoDTO implements java.io.Serializable {
    private int allowOnlinePay;
    private String corpId;
    private String groupTel;
    private String sysUserId;
    private String url;
    private String wechatNum;

    public int getAllowOnlinePay() {
        return this.allowOnlinePay;
    }

    public String getGroupTel() {
        // Returns "" in place of a null or empty value.
        return StringUtil.isNotEmpty(this.groupTel) ? this.groupTel : "";
    }

    public String getWechatNum() {
        // A null or empty value falls back to the fixed "sample_wechat01" string.
        return StringUtil.isNotEmpty(this.wechatNum) ? this.wechatNum : "sample_wechat01";
    }

    public String getSysUserId() {
        return this.sysUserId;
    }

    public String getCorpId() {
        return this.corpId;
    }

    public String getUrl() {
        return this.url;
    }
}
