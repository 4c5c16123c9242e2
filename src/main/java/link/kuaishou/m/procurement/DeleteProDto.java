/*
 * Carries a supplier id with a status and a showStop flag, through plain getters and void setters.
 */
package link.kuaishou.m.procurement;

public class DeleteProDto {
    String supplyId;
    /**
     * Boxed, so it is null when not set, while showStop is an int and reads 0.
     */
    Integer supplyStatus;

    private int showStop;

    public int getShowStop() {
        return showStop;
    }

    public void setShowStop(int showStop) {
        this.showStop = showStop;
    }

    public String getSupplyId() {
        return supplyId;
    }

    public Integer getSupplyStatus() {
        return supplyStatus;
    }

    public void setSupplyId(String supplyId) {
        this.supplyId = supplyId;
    }

    public void setSupplyStatus(Integer supplyStatus) {
        this.supplyStatus = supplyStatus;
    }
}
