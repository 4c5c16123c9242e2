/*
 * Builds a request naming one supplier by id plus a status that may stay null; the setters chain
 * from create(), and the class has no getters.
 */
package link.kuaishou.m.procurement;

public class SupplyIdForm {
    String supplyId;
    Integer supplyStatus;

    public SupplyIdForm setSupplyStatus(Integer supplyStatus) {
        this.supplyStatus = supplyStatus;
        return this;
    }

    public SupplyIdForm setSupplyId(String supplyId) {
        this.supplyId = supplyId;
        return this;
    }

    public static SupplyIdForm create() {
        return new SupplyIdForm();
    }
}
