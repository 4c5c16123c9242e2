package link.kuaishou.m.saleorder;

import link.libcore.event.IEvent;

/**
 * Tells the order page which new bill to open: "0" (sale) or "1" (return), or a named
 * action such as "toGoNewOrder", "toGoBackOrder" or "toOutGoBackOrder".
 */
public class NewOrderBean implements IEvent {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
