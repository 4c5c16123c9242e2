package link.kuaishou.m.event;

import link.libcore.event.IEvent;

/**
 * The date range of the customer statistics pages, as "yyyy-MM-dd HH:mm:ss" strings.
 */
public class TimeEvent implements IEvent {
    private String startTime;
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
