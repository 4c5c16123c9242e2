package link.kuaishou.m.event;

import link.libcore.event.IEvent;

/**
 * A goods property value picked on the property list; name is the property it belongs to
 * (标签, 品牌, 单位, ...).
 */
public class GoodsPropertyEvent implements IEvent {
    private String propertyValue;
    private String name;

    public GoodsPropertyEvent(String propertyValue, String name) {
        this.propertyValue = propertyValue;
        this.name = name;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public String getName() {
        return name;
    }
}
