/*
 * Serializable argument handed to the history page. Each field has both a getter and a setter, so
 * it can be built on one screen and read back on the next.
 */
package link.kuaishou.m.statis;

import java.io.Serializable;

/**
 * Opens the stock-out history of one picker or sender within a date range (outType 1 =
 * picking).
 */
public class PeiOutHistoryBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String customerId;
    private String begDate;
    private String endDate;
    /**
     * outType is a boxed Integer and is null until set. Unboxing it into an int without a null
     * check would throw.
     */
    private Integer outType;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getBegDate() {
        return begDate;
    }

    public void setBegDate(String begDate) {
        this.begDate = begDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Integer getOutType() {
        return outType;
    }

    public void setOutType(Integer outType) {
        this.outType = outType;
    }
}
