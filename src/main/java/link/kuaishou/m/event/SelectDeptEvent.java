/*
 * Event carrying a department id. The field is named id, but it is read and written through
 * getDeptId and setDeptId, and the setter returns this for chaining.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class SelectDeptEvent implements IEvent {
    String id;

    public String getDeptId() {
        return id;
    }

    public SelectDeptEvent setDeptId(String id) {
        this.id = id;
        return this;
    }

    public static SelectDeptEvent create() {
        return new SelectDeptEvent();
    }
}
