package link.kuaishou.m.event;

import link.libcore.event.IEvent;

/**
 * A goods property was added or changed; propertyName names the property list to reload.
 */
public class RefreshPropertyEvent implements IEvent {
    private String propertyName;

    public RefreshPropertyEvent() {
    }

    public RefreshPropertyEvent(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getPropertyName() {
        return propertyName;
    }
}
