/*
 * One customer master setting row for a multi-item list adapter. The type field doubles as the
 * adapter's item type through getItemType, so the adapter can pick a layout per type value. The
 * row carries the setting code, name and value, a number prefix and length, remarks and a list of
 * template values. getNoPrefix and getNoLength turn null into an empty string, and every other
 * getter returns its field as stored.
 */
package link.kuaishou.m.mine.setting;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class CustomerMasterSettingDTO implements MultiItemEntity {


    /**
     * NO前缀
     */
    private String noPrefix;

    /**
     * NO长度
     */
    private String noLength;

    /**
     * getItemType also returns this value, so changing it moves the row to a different adapter
     * view type.
     */
    private int type;

    private String templateRemark;

    /**
     * 备注
     */
    private String remark;

    /**
     * 设置结果CODE
     */
    private String settingItem;

    /**
     * 设置结果NAME
     */
    private String settingName;

    /**
     * 设置结果
     */
    private String settingValue;

    private List<TempLateValueJsonDTO> tempLateValueJsonDTOList;

    public String getNoPrefix() {
        // Null becomes "", so the value can be shown in text directly without a null check.
        return noPrefix==null?"":noPrefix;
    }

    public void setNoPrefix(String noPrefix) {
        this.noPrefix = noPrefix;
    }

    public String getNoLength() {
        // Same null-to-"" rule as getNoPrefix.
        return noLength==null?"":noLength;
    }

    public void setNoLength(String noLength) {
        this.noLength = noLength;
    }

    public String getRemark() {
        return remark;
    }

    public List<TempLateValueJsonDTO> getTempLateValueJsonDTOList() {
        return tempLateValueJsonDTOList;
    }

    public void setTempLateValueJsonDTOList(List<TempLateValueJsonDTO> tempLateValueJsonDTOList) {
        this.tempLateValueJsonDTOList = tempLateValueJsonDTOList;
    }

    public String getSettingItem() {
        return settingItem;
    }

    public void setSettingItem(String settingItem) {
        this.settingItem = settingItem;
    }

    public String getSettingName() {
        return settingName;
    }

    public void setSettingName(String settingName) {
        this.settingName = settingName;
    }

    public String getSettingValue() {
        return settingValue;
    }

    public void setSettingValue(String settingValue) {
        this.settingValue = settingValue;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTemplateRemark() {
        return templateRemark;
    }

    public void setTemplateRemark(String templateRemark) {
        this.templateRemark = templateRemark;
    }

    @Override
    public int getItemType() {
        // Returns the same value as getType, e.g. type 2 means the adapter treats the row as item
        // type 2.
        return type;
    }
}
