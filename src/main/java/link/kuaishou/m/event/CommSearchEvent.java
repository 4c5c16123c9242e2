/*
 * Serializable IEvent holding begDate and endDate strings, built with create() and chaining
 * setters. Dates are stored as given, with no format or ordering check, and both getters return
 * null for unset values.
 */
package link.kuaishou.m.event;

import java.io.Serializable;

import link.libcore.event.IEvent;

public class CommSearchEvent implements IEvent, Serializable {

    private String begDate;
    private String endDate;

    public String getBegDate() {
        return begDate;
    }

    public CommSearchEvent setBegDate(String begDate) {
        this.begDate = begDate;
        return this;
    }

    public String getEndDate() {
        return endDate;
    }

    public CommSearchEvent setEndDate(String endDate) {
        this.endDate = endDate;
        return this;
    }

    public static CommSearchEvent create() {
        return new CommSearchEvent();
    }
}
