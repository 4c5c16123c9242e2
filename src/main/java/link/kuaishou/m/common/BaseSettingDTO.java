/*
 * Holds app-wide settings: an app key, the Android update offer (remark, download URL, version and
 * update type), a maintenance message and its id, a nested user record, and a login name and
 * password. Only the four Android update fields have setters; the rest can only be read here.
 */
package link.kuaishou.m.common;

import java.io.Serializable;

import link.kuaishou.m.login.UserInfoBean;
import link.libcore.util.StringUtil;

public class BaseSettingDTO implements Serializable {
    private String appKey;
    private String androidRemark;
    private String androidUrl;
    private String androidVersion;
    /**
     * Stays 0 until setAndroidUpdateType is called or the field is filled by other means.
     */
    private int androidUpdateType;
    private String maintenanceInfoId; // 维护消息id
    private String maintenanceInfo;
    private UserInfoBean customerInfoDTO;
    private String userName;
    /**
     * Kept as a plain String and handed out unchanged by getPassWord.
     */
    private String passWord;

    public String getAppKey() {
        return appKey;
    }

    public void setAndroidRemark(String androidRemark) {
        this.androidRemark = androidRemark;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setAndroidUpdateType(int androidUpdateType) {
        this.androidUpdateType = androidUpdateType;
    }

    public String getMaintenanceInfoId() {
        return maintenanceInfoId;
    }

    public String getMaintenanceInfo() {
        return maintenanceInfo;
    }

    public UserInfoBean getCustomerInfoDTO() {
        return customerInfoDTO;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public String getAndroidRemark() {
        return androidRemark;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public String getAndroidVersion() {
        // Null or empty becomes "", so callers can compare or display the version without a null
        // check.
        return StringUtil.isEmpty(androidVersion)?"":androidVersion;
    }

    public int getAndroidUpdateType() {
        return androidUpdateType;
    }
}
