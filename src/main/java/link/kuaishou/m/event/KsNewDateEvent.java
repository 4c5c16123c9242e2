package link.kuaishou.m.event;

import link.libcore.event.IEvent;

/**
 * A date range picked on the date-range page, as yyyy-MM-dd strings.
 */
public class KsNewDateEvent implements IEvent {
    private String startDate;
    private String endDate;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
