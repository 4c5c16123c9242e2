/*
 * Groups a named list of daily statistic items. The setters and getters store and return the name
 * and the list reference unchanged, so the caller and this object share one list.
 */
package link.kuaishou.m.statis;

import java.util.List;

public class StatisDailyDTO {

    /**
     * Both fields are package-private, so code in this package can also write them directly
     * without the setters.
     */
    String groupName;
    List<StatisDailyItemDTO> itemDTOList;

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setItemDTOList(List<StatisDailyItemDTO> itemDTOList) {
        this.itemDTOList = itemDTOList;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<StatisDailyItemDTO> getItemDTOList() {
        return itemDTOList;
    }
}
