/*
 * Read-only group made of a group name and its list of setting rows, both returned as stored, so
 * the list may be null.
 */
package link.kuaishou.m.mine.setting;

import java.util.List;

public class CustomerMasterSettingGroupDTO {


    /**
     * 设置分组
     */
     String settingGroup;

    /**
     * 列表数据
     */
    List<CustomerMasterSettingDTO> customerMasterSettingDTOList;


    public String getSettingGroup() {
        return settingGroup;
    }

    public List<CustomerMasterSettingDTO> getCustomerMasterSettingDTOList() {
        return customerMasterSettingDTOList;
    }
}
