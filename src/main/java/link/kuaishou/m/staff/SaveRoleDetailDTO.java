package link.kuaishou.m.staff;

import java.util.List;

/**
 * Holds a role to be saved: its id, name, remark, index and a list of RoleTemplateDTO, with
 * setters only.
 */
public class SaveRoleDetailDTO {
    String customerRoleId;
    String customerRoleName;
    String remark;
    /**
     * roleIndex is a String here, while GetRoleDetailDTO keeps it as an int, so an int index must
     * be converted to text before it is passed to setRoleIndex.
     */
    String roleIndex;
    List<RoleTemplateDTO> roleTemplateDTOList;

    public void setCustomerRoleId(String customerRoleId) {
        this.customerRoleId = customerRoleId;
    }

    public void setCustomerRoleName(String customerRoleName) {
        this.customerRoleName = customerRoleName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRoleIndex(String roleIndex) {
        this.roleIndex = roleIndex;
    }

    public void setRoleTemplateDTOList(List<RoleTemplateDTO> roleTemplateDTOList) {
        this.roleTemplateDTOList = roleTemplateDTOList;
    }
}
