/*
 * IEvent carrying a csrId string passed to its only constructor, so every instance is created with
 * an id, which may be null.
 */
package link.kuaishou.m.event;

import link.libcore.event.IEvent;

public class RefreshAccountByCsrEvent implements IEvent {
    String csrId;

    public RefreshAccountByCsrEvent(String csrId){
        this.csrId=csrId;
    }

    public String getCsrId() {
        return csrId;
    }

    public void setCsrId(String csrId) {
        this.csrId = csrId;
    }

}
