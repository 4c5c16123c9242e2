/*
 * Color record for saving, holding an id, name, group, default flag, index, status and error
 * message. Its string getters turn null into an empty string, so callers reading them never see
 * null, while the int fields read as 0 until set.
 */
package link.kuaishou.m.mine.goods;

public class SaveColorDto {

    public void setColorDefault(int colorDefault) {
        this.colorDefault = colorDefault;
    }

    int colorDefault;

    String colorGroup;

    String colorId;

    int colorIndex;

    String colorName;

    int colorStatus;

    String errorMsg;

    public String getColorGroup() {
        // For example, a color built without setColorGroup returns "" here rather than null, while
        // the stored field itself stays null.
        return colorGroup ==null ? "":colorGroup;
    }

    public void setColorGroup(String colorGroup) {
        this.colorGroup = colorGroup;
    }

    public String getColorId() {
        return  colorId == null?"":colorId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public String getColorName() {
        return colorName == null ?"":colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public int getColorStatus() {
        return colorStatus;
    }

    public void setColorStatus(int colorStatus) {
        this.colorStatus = colorStatus;
    }

    public String getErrorMsg() {
        return errorMsg == null ? "":errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
