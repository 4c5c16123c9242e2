/*
 * Serializable IEvent holding an extra charge's amount and name plus a from_view code, each set
 * through void setters.
 */
package link.kuaishou.m.event;

import java.io.Serializable;

import link.libcore.event.IEvent;
import link.libcore.util.StringUtil;

public class ExtraEvent implements IEvent, Serializable {
    /**
     * Because this is a double, sums built from it are subject to binary rounding.
     */
    private double extraAmount;
    private String extraName;
    private int from_view;

    public int getFrom_view() {
        return from_view;
    }

    public void setFrom_view(int from_view) {
        this.from_view = from_view;
    }

    public double getExtraAmount() {
        return extraAmount;
    }

    public void setExtraAmount(double extraAmount) {
        this.extraAmount = extraAmount;
    }

    public String getExtraName() {
        // Returns the stored name only when StringUtil.isNotEmpty accepts it, and otherwise
        // returns an empty string.
        return StringUtil.isNotEmpty(extraName) ? extraName : "";
    }

    public void setExtraName(String extraName) {
        this.extraName = extraName;
    }
}
