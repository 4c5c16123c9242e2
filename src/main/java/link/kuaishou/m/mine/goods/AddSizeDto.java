/*
 * Holds a size entry's group, name, index, type and error message. The string getters return an
 * empty string in place of null, so callers can use them without null checks.
 */
package link.kuaishou.m.mine.goods;

public class AddSizeDto {
    String sizeGroup;
    String sizeName;
    /**
     * Boxed and unguarded, so getSizeIndex may return null, and unboxing it into an int then
     * throws NullPointerException.
     */
    Integer sizeIndex;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    int type;

    public String getSizeGroup() {
        return sizeGroup==null?"":sizeGroup;
    }

    public void setSizeGroup(String sizeGroup) {
        this.sizeGroup = sizeGroup;
    }

    public String getSizeName() {
        return sizeName==null?"":sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public Integer getSizeIndex() {
        return sizeIndex;
    }

    public void setSizeIndex(Integer sizeIndex) {
        this.sizeIndex = sizeIndex;
    }

    public String getErrorMsg() {
        return errorMsg==null?"":errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    String errorMsg;
}
