/*
 * Mutable, Serializable IEvent holding a discount amount and an int from_view code, both filled
 * through void setters.
 */
package link.kuaishou.m.event;

import java.io.Serializable;

import link.libcore.event.IEvent;

public class DiscountEvent implements IEvent, Serializable {
    /**
     * Kept as a String, so no parsing or rounding happens here, and it stays null until set.
     */
    private String discountAmount;
    private int from_view;

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public int getFrom_view() {
        return from_view;
    }

    public void setFrom_view(int from_view) {
        this.from_view = from_view;
    }
}
