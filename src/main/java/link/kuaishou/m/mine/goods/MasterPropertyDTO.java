package link.kuaishou.m.mine.goods;

import java.io.Serializable;

/**
 * One value of a goods property (label, brand, unit, ...), with its sort index and remark.
 */
public class MasterPropertyDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String propertyId;
    private String propertyValue;
    private int propertyIndex;
    private String remark;

    public String getPropertyId() {
        return propertyId;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }

    public int getPropertyIndex() {
        return propertyIndex;
    }

    public String getRemark() {
        return remark;
    }
}
