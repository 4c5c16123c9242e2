/*
 * Size record for saving, shaped like the color one, with an id, name, group, default flag, index,
 * status and error message. String getters map null to an empty string, while int fields start at
 * 0.
 */
package link.kuaishou.m.mine.goods;

public class SaveSizeDto {

    public void setSizeDefault(int sizeDefault) {
        this.sizeDefault = sizeDefault;
    }

    int sizeDefault;

    String sizeGroup;

    String sizeId;
    int sizeIndex;

    String sizeName;

    int sizeStatus;
    String errorMsg;

    public String getSizeGroup() {
        return sizeGroup == null? "":sizeGroup;
    }

    public void setSizeGroup(String sizeGroup) {
        this.sizeGroup = sizeGroup;
    }

    public String getSizeId() {
        return  sizeId == null? "":sizeId;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public int getSizeIndex() {
        return sizeIndex;
    }

    public void setSizeIndex(int sizeIndex) {
        this.sizeIndex = sizeIndex;
    }

    public String getSizeName() {
        // A size saved without a name reads back as "", so to callers an empty name and a missing
        // one look the same.
        return sizeName ==null ? "":sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public int getSizeStatus() {
        return sizeStatus;
    }

    public void setSizeStatus(int sizeStatus) {
        this.sizeStatus = sizeStatus;
    }

    public String getErrorMsg() {
        return errorMsg ==null ? "":errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
