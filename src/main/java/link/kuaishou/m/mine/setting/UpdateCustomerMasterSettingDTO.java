/*
 * Update request for one customer master setting. It has the same code, name, value, number
 * prefix, length and template list fields as CustomerMasterSettingDTO, but no type or remarks.
 * Code, name and value have getters and setters, while noPrefix, noLength and the template list
 * can only be set.
 */
package link.kuaishou.m.mine.setting;

import java.util.List;

public class UpdateCustomerMasterSettingDTO {


    /**
     * 设置CODE
     */
    private String settingItem;

    /**
     * 设置名称
     */
    private String settingName;

    /**
     * 设置结果
     */
    private String settingValue;


    /**
     * NO前缀
     */
    private String noPrefix;

    /**
     * NO长度
     */
    private String noLength;

    /**
     * Template values sent with the update; the field stays null if never set.
     */
    private List<TempLateValueJsonDTO> tempLateValueJsonDTOList;


    public void setNoPrefix(String noPrefix) {
        this.noPrefix = noPrefix;
    }

    public void setNoLength(String noLength) {
        this.noLength = noLength;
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
}
