/*
 * Serializable key naming one goods record by clothing id, clothing number and customer id, so it
 * can go through Java serialization, with a plain setter for each field.
 */
package link.kuaishou.m.mine.goods;

import java.io.Serializable;

public class GetGoodsInfoDTO implements Serializable {


    /**
     * clothingId : 9
     * clothingNo : 01001
     * csrCustomerId : 46
     */

    String clothingId;
    String clothingNo;
    String csrCustomerId;

    /**
     * All three getters return an empty string for null, so a partly filled key gives empty parts,
     * not null.
     */
    public String getClothingId() {
        return clothingId == null ? "" : clothingId;
    }

    public void setClothingId(String clothingId) {
        this.clothingId = clothingId;
    }

    public String getClothingNo() {
        return clothingNo == null ? "" : clothingNo;
    }

    public void setClothingNo(String clothingNo) {
        this.clothingNo = clothingNo;
    }

    public String getCsrCustomerId() {
        return csrCustomerId == null ? "" : csrCustomerId;
    }

    public void setCsrCustomerId(String csrCustomerId) {
        this.csrCustomerId = csrCustomerId;
    }
}
