/*
 * Event carrying a department name and a list of strings, both filled by chaining setters after
 * create(). The list reference is stored exactly as passed, so later changes the sender makes to
 * that list show up through getIsList.
 */
package link.kuaishou.m.event;

import java.util.List;

import link.libcore.event.IEvent;

public class ReturnDeptIdEvent implements IEvent {
    private String deptName;
    private List<String> isList;

    /**
     * Returns null, not an empty list, when setIsList was never called.
     */
    public List<String> getIsList() {
        return isList;
    }

    public ReturnDeptIdEvent setIsList(List<String> isList) {
        this.isList = isList;
        return this;
    }

    public String getDeptName() {
        return deptName;
    }

    public ReturnDeptIdEvent setDeptName(String deptName) {
        this.deptName = deptName;
        return this;
    }

    public static ReturnDeptIdEvent create() {
        return new ReturnDeptIdEvent();
    }
}
