package link.kuaishou.m.mine.goods;

/**
 * A goods property value to add, or to change (propertyId set): which property
 * (propertyName), the value, its sort index and a remark.
 */
public class AddClothingPropertyDTO {
    private String propertyId;
    private String propertyName;
    private String propertyValue;
    private Integer propertyIndex;
    private String remark;

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }

    public void setPropertyIndex(Integer propertyIndex) {
        this.propertyIndex = propertyIndex;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
