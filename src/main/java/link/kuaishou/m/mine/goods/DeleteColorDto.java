/*
 * Color deletion payload that pairs a color id with an error message, plus a cost item id that can
 * only be set.
 */
package link.kuaishou.m.mine.goods;

public class DeleteColorDto {


    /**
     * colorId: "266"
     * errorMsg: ""
     */

    String colorId;
    String errorMsg;
    String costItemId;

    public void setCostItemId(String costItemId) {
        this.costItemId = costItemId;
    }

    /**
     * The colorId and errorMsg getters both turn null into an empty string, so an empty errorMsg
     * cannot be told apart from none.
     */
    public String getColorId() {
        return colorId == null ? "" : colorId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public String getErrorMsg() {
        return errorMsg == null ? "" : errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
