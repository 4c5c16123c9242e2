/*
 * Builds a property request with fluent setters that each return this, so create() can be chained,
 * for example create().setPropertyName(name).setPropertyId(id).
 */
package link.kuaishou.m.mine.goods;

import java.io.Serializable;

public class ClothingPropertyForm implements Serializable {

    private String propertyName;

    private String propertyId;

    /**
     * Boxed, so it stays null until setClothingType is called. This class has no getter for it,
     * and toString leaves it out.
     */
    private Integer clothingType;


    public ClothingPropertyForm setClothingType(Integer clothingType) {
        this.clothingType = clothingType;
        return this;
    }


    public String getPropertyName() {
        return propertyName;
    }

    public ClothingPropertyForm setPropertyName(String propertyName) {
        this.propertyName = propertyName;
        return this;
    }

    public String getPropertyId() {
        return propertyId;
    }

    public ClothingPropertyForm setPropertyId(String propertyId) {
        this.propertyId = propertyId;
        return this;
    }

    @Override
    public String toString() {
        return "ClothingPropertyForm{" +
                "propertyName='" + propertyName + '\'' +
                ", propertyId='" + propertyId + '\'' +
                '}';
    }

    /**
     * Offers a fresh instance with all fields null, as the start of a setter chain.
     */
    public static ClothingPropertyForm create() {
        return new ClothingPropertyForm();
    }


}
