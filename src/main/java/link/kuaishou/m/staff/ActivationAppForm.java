/*
 * Holds two version strings, one for permissions and one for print settings, as a mutable form
 * with plain getters and setters; both start null until set.
 */
package link.kuaishou.m.staff;

public class ActivationAppForm {

    String permissionVersion;
    String printSettingVersion;

    public String getPermissionVersion() {
        return permissionVersion;
    }

    public void setPermissionVersion(String permissionVersion) {
        this.permissionVersion = permissionVersion;
    }

    public String getPrintSettingVersion() {
        return printSettingVersion;
    }

    public void setPrintSettingVersion(String printSettingVersion) {
        this.printSettingVersion = printSettingVersion;
    }
}
