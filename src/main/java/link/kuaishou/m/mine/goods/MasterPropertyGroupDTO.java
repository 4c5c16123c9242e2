/*
 * Serializable holder that pairs one property group label with the list of MasterPropertyDTO
 * entries filed under it. Plain getters and setters read and replace both fields directly.
 */
package link.kuaishou.m.mine.goods;

import java.io.Serializable;
import java.util.List;

public class MasterPropertyGroupDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 属性分组
     */
    private String propertyGroup;

    /**
     * The getter hands back this same list reference, which is null until set, because no
     * empty-list default is applied.
     */
    private List<MasterPropertyDTO> propertyList;

    public String getPropertyGroup() {
        return propertyGroup;
    }

    public void setPropertyGroup(String propertyGroup) {
        this.propertyGroup = propertyGroup;
    }

    public List<MasterPropertyDTO> getPropertyList() {
        return propertyList;
    }

    public void setPropertyList(List<MasterPropertyDTO> propertyList) {
        this.propertyList = propertyList;
    }

    @Override
    public String toString() {
        // List elements are rendered by their own toString, and a null list prints as null.
        return "MasterPropertyGroupDTO{" +
                "propertyGroup='" + propertyGroup + '\'' +
                ", propertyList=" + propertyList +
                '}';
    }


}
