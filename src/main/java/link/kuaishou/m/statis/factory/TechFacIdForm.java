/*
 * Fluent query holding a tech factory id and a status filter, built with create() and chained
 * setters that each return this; the Integer status stays null until set.
 */
package link.kuaishou.m.statis.factory;

public class TechFacIdForm {
    private String techFactoryId;
    //0 全部,1正常,2禁用
    private Integer factoryStatus;

    public TechFacIdForm setTechFactoryId(String techFactoryId) {
        this.techFactoryId = techFactoryId;
        return this;
    }

    public TechFacIdForm setFactoryStatus(Integer factoryStatus) {
        this.factoryStatus = factoryStatus;
        return this;
    }

    public static TechFacIdForm create() {
        return new TechFacIdForm();
    }
}
