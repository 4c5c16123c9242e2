/*
 * Size deletion payload with a size id and an error message, and both getters return an empty
 * string instead of null.
 */
package link.kuaishou.m.mine.goods;

public class DeleteSizeDto {


    /**
     * sizeId: ""
     * errorMsg: ""
     */

    String sizeId;
    String errorMsg;

    public String getSizeId() {
        return sizeId == null ? "" : sizeId;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public String getErrorMsg() {
        return errorMsg == null ? "" : errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
