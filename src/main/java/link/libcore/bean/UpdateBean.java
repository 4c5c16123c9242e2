/*
 * Serializable holder of a published app version: its number, download link, notes and update
 * type, each with a getter and setter; being Serializable, it can travel in a Bundle or Intent.
 */
package link.libcore.bean;

import java.io.Serializable;

/**
 * A published app version. updateType 1 means the update is forced.
 */
public class UpdateBean implements Serializable {
    private String versionNum;
    /**
     * Left at 0 when the data has no value, which is not the forced value 1.
     */
    private int updateType;
    private String versionUrl;
    private String versionRemark;

    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

    public String getVersionRemark() {
        return versionRemark;
    }

    public void setVersionRemark(String versionRemark) {
        this.versionRemark = versionRemark;
    }
}
