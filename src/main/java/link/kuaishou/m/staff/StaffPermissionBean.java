/*
 * Groups StaffPermissionItem entries under a group name and an index. It also carries an
 * all-selected flag, a showTitle flag, a showTouchl flag and a role name.
 */
package link.kuaishou.m.staff;

import java.util.List;

public class StaffPermissionBean {
    String groupName;
    int groupIndex;
    List<StaffPermissionItem> groupDetail;
    /**
     * Defaults to true for each new bean, while showTouchl and showTitle default to false.
     */
    boolean isAllSelect = true;
    boolean showTouchl;
    boolean showTitle;

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * Although it is declared among the methods, roleName is an ordinary instance field like the
     * others and starts null.
     */
    String roleName;

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public boolean isShowTouchl() {
        return showTouchl;
    }

    public void setShowTouchl(boolean showTouchl) {
        this.showTouchl = showTouchl;
    }




    public boolean isAllSelect() {
        return isAllSelect;
    }

    public void setAllSelect(boolean allSelect) {
        isAllSelect = allSelect;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public List<StaffPermissionItem> getGroupDetail() {
        return groupDetail;
    }

    public void setGroupDetail(List<StaffPermissionItem> groupDetail) {
        this.groupDetail = groupDetail;
    }
}
