/*
 * Describes one size choice: its id, name, group and status, plus a position index, stock count,
 * group list and flags for default and selected state. Every member is a plain getter or setter
 * over a private field. The class is Serializable with a fixed serialVersionUID, so serialized
 * instances stay readable while the field layout remains compatible.
 */
package link.kuaishou.m.mine.goods;

import java.io.Serializable;
import java.util.List;

public class ClothingSizeDTO implements Serializable {
    private static final long serialVersionUID = -256331167615734754L;
    private String sizeId;
    private String sizeName;
    private String sizeGroup;
    private int sizeStatus;
    /**
     * An int with a getter only, separate from the boolean default_item below. Nothing here keeps
     * the two in step.
     */
    private int sizeDefault;
    public int getSizeDefault() {
        return sizeDefault;
    }

    public int getStockNum() {
        return stockNum;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    private int stockNum;

    public boolean isDefault_item() {
        return default_item;
    }

    public void setDefault_item(boolean default_item) {
        this.default_item = default_item;
    }

    /**
     * Defaults to false, and only its own setter changes it.
     */
    private boolean default_item;

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The field is named isSelect but the accessors are isSelect and setSelect. Property names
     * derived from the accessors therefore see it as select, while field-based mapping sees
     * isSelect.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    private boolean isSelect;
    /**
     * Defaults to 0 when not set, so an unset index is indistinguishable from position 0.
     */
    private int sizeIndex;

    public List<String> getSizeGroupList() {
        return sizeGroupList;
    }

    public void setSizeGroupList(List<String> sizeGroupList) {
        this.sizeGroupList = sizeGroupList;
    }

    /**
     * A list held alongside the single sizeGroup string; the setters change each independently.
     */
    private List<String> sizeGroupList;


    public int getSizeIndex() {
        return sizeIndex;
    }

    public void setSizeIndex(int sizeIndex) {
        this.sizeIndex = sizeIndex;
    }

    public String getSizeId() {
        return sizeId;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public String getSizeGroup() {
        return sizeGroup;
    }

    public void setSizeGroup(String sizeGroup) {
        this.sizeGroup = sizeGroup;
    }

    public int getSizeStatus() {
        return sizeStatus;
    }

    public void setSizeStatus(int sizeStatus) {
        this.sizeStatus = sizeStatus;
    }

    /**
     * Omits sizeDefault, stockNum, default_item and isSelect, so selection and stock state never
     * show in its output.
     */
    @Override
    public String toString() {
        return "ClothingSizeDTO{" +
                "sizeId='" + sizeId + '\'' +
                ", sizeName='" + sizeName + '\'' +
                ", sizeGroup='" + sizeGroup + '\'' +
                ", sizeStatus=" + sizeStatus +
                ", sizeIndex=" + sizeIndex +
                ", sizeGroupList=" + sizeGroupList +
                '}';
    }
}
