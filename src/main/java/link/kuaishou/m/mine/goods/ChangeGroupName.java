/*
 * Holds a group id and content plus old and new group names. The first two have setters only, and
 * both name getters return an empty string instead of null, so comparing old with new needs no
 * null check.
 */
package link.kuaishou.m.mine.goods;

public class ChangeGroupName {
    String costGpId; //组id
    String gpName;//配置组内容
    String newGroupName; //输入的新配置组
    String oldGroupName; //配置组

    public void setCostGpId(String costGpId) {
        this.costGpId = costGpId;
    }

    public void setGpName(String gpName) {
        this.gpName = gpName;
    }

    public String getNewGroupName() {
        return newGroupName==null?"":newGroupName;
    }

    public void setNewGroupName(String newGroupName) {
        this.newGroupName = newGroupName;
    }

    public String getOldGroupName() {
        return oldGroupName==null?"":oldGroupName;
    }

    public void setOldGroupName(String oldGroupName) {
        this.oldGroupName = oldGroupName;
    }
}
