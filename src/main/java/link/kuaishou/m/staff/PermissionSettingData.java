/*
 * Aggregates settings for one account: agent info, base settings, person and master setting lists,
 * a print setting version, a uniPayStatus int and a nested permission version bean. The class and
 * its nested beans implement Serializable. Java serialization of an instance still succeeds only
 * if the AgentInfoDTO, BaseSettingDTO, MasterSettingDTO and PrintSettingVersionDTO objects it
 * references are serializable as well.
 */
package link.kuaishou.m.staff;

import java.io.Serializable;
import java.util.List;

import link.kuaishou.m.common.AgentInfoDTO;
import link.kuaishou.m.common.BaseSettingDTO;
import link.kuaishou.m.common.MasterSettingDTO;
import link.kuaishou.m.print.PrintSettingVersionDTO;

public class PermissionSettingData implements Serializable {

    private AgentInfoDTO agentInfoDTO;
    private PermissionVersionDTOBean permissionVersionDTO;
    private BaseSettingDTO baseSettingDTO;

    public PermissionVersionDTOBean getPermissionVersionDTO() {
        return permissionVersionDTO;
    }

    public AgentInfoDTO getAgentInfoDTO() {
        return agentInfoDTO;
    }

    /**
     * This returns uniPayStatus, which is declared just below it; Java allows a method body to use
     * a field that is declared later in the class.
     */
    public int getUniPayStatus() {
        return uniPayStatus;
    }

    /**
     * uniPayStatus, agentInfoDTO and personSettingDTO have getters but no setters here, so they
     * keep their defaults (0 or null) unless something writes the fields directly.
     */
    private int uniPayStatus;
    private List<MasterSettingDTO> personSettingDTO;
    private List<MasterSettingDTO> masterSettingDTO;
    private PrintSettingVersionDTO printSettingVersionDTO;

    public List<MasterSettingDTO> getPersonSettingDTO() {
        return personSettingDTO;
    }

    public List<MasterSettingDTO> getMasterSettingDTO() {
        return masterSettingDTO;
    }

    public void setMasterSettingDTO(List<MasterSettingDTO> masterSettingDTO) {
        this.masterSettingDTO = masterSettingDTO;
    }

    public void setPrintSettingVersionDTO(PrintSettingVersionDTO printSettingVersionDTO) {
        this.printSettingVersionDTO = printSettingVersionDTO;
    }

    public PrintSettingVersionDTO getPrintSettingVersionDTO() {
        return printSettingVersionDTO;
    }

    public void setPermissionVersionDTO(PermissionVersionDTOBean permissionVersionDTO) {
        this.permissionVersionDTO = permissionVersionDTO;
    }

    public BaseSettingDTO getBaseSettingDTO() {
        return baseSettingDTO;
    }

    public void setBaseSettingDTO(BaseSettingDTO baseSettingDTO) {
        this.baseSettingDTO = baseSettingDTO;
    }

    /**
     * Holds permission version data: needUpdatePermission, permissionVersion and superCustomer are
     * ints that default to 0, plus the list of child permission entries.
     */
    public static class PermissionVersionDTOBean implements Serializable{
        private int needUpdatePermission;
        private int permissionVersion;
        private int superCustomer;
        /**
         * This list uses its own ChildPermissionDetailDTOListBean rather than
         * ChildPermissionDetailDTO, and each entry carries only a name and a string value.
         */
        private List<ChildPermissionDetailDTOListBean> childPermissionDetailDTOList;

        public int getNeedUpdatePermission() {
            return needUpdatePermission;
        }

        public void setNeedUpdatePermission(int needUpdatePermission) {
            this.needUpdatePermission = needUpdatePermission;
        }

        public int getPermissionVersion() {
            return permissionVersion;
        }

        public void setPermissionVersion(int permissionVersion) {
            this.permissionVersion = permissionVersion;
        }

        public int getSuperCustomer() {
            return superCustomer;
        }

        public void setSuperCustomer(int superCustomer) {
            this.superCustomer = superCustomer;
        }

        public List<ChildPermissionDetailDTOListBean> getChildPermissionDetailDTOList() {
            return childPermissionDetailDTOList;
        }

        public void setChildPermissionDetailDTOList(List<ChildPermissionDetailDTOListBean> childPermissionDetailDTOList) {
            this.childPermissionDetailDTOList = childPermissionDetailDTOList;
        }

        /**
         * stringValue has a getter but no setter, so it is null unless the field is written
         * directly. Unlike the getters in RolePermissionDTO and StaffPermissionItem,
         * getStringValue here returns null as it is, without replacing it.
         */
        public static class ChildPermissionDetailDTOListBean implements Serializable {
            private String stringValue;
            private String permissionName;

            public String getStringValue() {
                return stringValue;
            }

            public String getPermissionName() {
                return permissionName;
            }

            public void setPermissionName(String permissionName) {
                this.permissionName = permissionName;
            }
        }
    }


}
