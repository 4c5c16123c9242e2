/*
 * Holds a customer id, a status string and an int showStop value; both String getters return "" in
 * place of null, and showStop reads 0 until set.
 */
package link.kuaishou.m.mine.customer;

public class DeleteCusDto {

    private String csrCustomerId;
    private String csrCustomerStatus;
    private int showStop;

    public String getCsrCustomerId() {
        return csrCustomerId == null ? "" : csrCustomerId;
    }

    public void setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
    }

    public String getCsrCustomerStatus() {
        return csrCustomerStatus == null ? "" : csrCustomerStatus;
    }

    public void setCsrCustomerStatus(String csrCustomerStatus) {
        this.csrCustomerStatus = csrCustomerStatus;
    }

    public int getShowStop() {
        return showStop;
    }

    public void setShowStop(int showStop) {
        this.showStop = showStop;
    }

}
