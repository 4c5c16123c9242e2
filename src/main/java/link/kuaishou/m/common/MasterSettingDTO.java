/*
 * One configurable setting: its item key, display name, remark and value, a list of template value
 * entries with a template remark, an int type and a nested customer column record. Only
 * settingItem and settingValue can be changed here; the other fields are read-only through
 * getters.
 */
package link.kuaishou.m.common;

import java.io.Serializable;
import java.util.List;

import link.kuaishou.m.mine.setting.CustomerColuDTO;
import link.kuaishou.m.mine.setting.TempLateValueJsonDTO;

public class MasterSettingDTO implements Serializable {
    private String settingItem;
    private String settingName;
    private String remark;
    private String settingValue;
    private List<TempLateValueJsonDTO> tempLateValueJsonDTOList;
    private String templateRemark;
    private int type;
    private CustomerColuDTO customerColuDTO;

    public CustomerColuDTO getCustomerColuDTO() {
        return customerColuDTO;
    }

    public String getSettingName() {
        return settingName;
    }

    public int getType() {
        return type;
    }

    public String getTemplateRemark() {
        return templateRemark;
    }

    public List<TempLateValueJsonDTO> getTempLateValueJsonDTOList() {
        // Returns the stored list itself, so changes a caller makes to it show up in this object.
        return tempLateValueJsonDTOList;
    }

    public String getRemark() {
        return remark;
    }

    public String getSettingItem() {
        return settingItem;
    }

    public void setSettingItem(String settingItem) {
        this.settingItem = settingItem;
    }

    public String getSettingValue() {
        return settingValue;
    }

    public void setSettingValue(String settingValue) {
        this.settingValue = settingValue;
    }
}
