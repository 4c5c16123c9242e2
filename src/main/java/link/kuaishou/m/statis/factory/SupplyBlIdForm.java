/*
 * Request form that names a supplier and an optional status; both are reference types, so either
 * can stay null, and the setters return this so calls chain from create().
 */
package link.kuaishou.m.statis.factory;

public class SupplyBlIdForm {
    String supplyBlId;
    Integer supplyBlStatus;

    public SupplyBlIdForm setSupplyBlId(String supplyBlId) {
        this.supplyBlId = supplyBlId;
        return this;
    }

    public SupplyBlIdForm setSupplyBlStatus(Integer supplyBlStatus) {
        this.supplyBlStatus = supplyBlStatus;
        return this;
    }

    public static SupplyBlIdForm create() {
        return new SupplyBlIdForm();
    }
}
