/*
 * Holds a colour entry's group, name, index, type and error message. The string getters turn null
 * into an empty string, so callers can display or compare them without null checks.
 */
package link.kuaishou.m.mine.goods;

public class AddColorDto {
    String colorGroup;
    /**
     * Boxed and not null-guarded, so getColorIndex can return null, and assigning that to an int
     * throws NullPointerException.
     */
    Integer colorIndex;
    String colorName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    int type;

    public String getColorGroup() {
        return colorGroup==null?"":colorGroup;
    }

    public void setColorGroup(String colorGroup) {
        this.colorGroup = colorGroup;
    }

    public Integer getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(Integer colorIndex) {
        this.colorIndex = colorIndex;
    }

    public String getColorName() {
        return colorName==null?"":colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public String getErrorMsg() {
        return errorMsg==null?"":errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    String errorMsg;

}
