/*
 * Holds one end date string, set through its single setter.
 */
package link.kuaishou.m.saleorder;

public class AddBatchFrom {

  private String endDate;

  public void setEndDate(String endDate) {
    this.endDate = endDate;
  }
}
