/*
 * Write-only pair of a permission-name list and an int type; the list is stored by reference, not
 * copied.
 */
package link.kuaishou.m.common;

import java.util.List;

public class CommPermissionData {
    List<String> list;
    int type;

    public void setList(List<String> list) {
        this.list = list;
    }

    public void setType(int type) {
        this.type = type;
    }
}
