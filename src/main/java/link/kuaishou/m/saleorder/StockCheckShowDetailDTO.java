/*
 * Describes one clothing item inside a stock check: its name, number, image and id, its counted
 * and stock quantities, and the StockCheckDetailDTO rows beneath it. It is the element type of the
 * item list in StockCheckSingleDTO, which gives a check order three levels: header, item and
 * detail.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.List;

public class StockCheckShowDetailDTO implements Serializable {
    private String clothingName;
    private String clothingNo;
    private String imageUrl;
    //校订数量
    private int checkQty;
    //库存数量
    private int stockNum;
    private String clothingId;
    /**
     * This package-private flag is exposed as the bean property more, through isMore() and
     * setMore(). The field and the method share a name, which Java allows because fields and
     * methods are looked up separately. It is not transient, so it is serialized along with the
     * item.
     */
    boolean isMore;
    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }
    private List<StockCheckDetailDTO> stockCheckDetailDTOList;

    public String getClothingId() {
        return clothingId;
    }

    public int getStockNum() {
        return stockNum;
    }

    public int getCheckQty() {
        return checkQty;
    }

    public String getClothingName() {
        return clothingName;
    }

    public void setClothingName(String clothingName) {
        this.clothingName = clothingName;
    }

    public String getClothingNo() {
        return clothingNo;
    }

    public void setClothingNo(String clothingNo) {
        this.clothingNo = clothingNo;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<StockCheckDetailDTO> getStockCheckDetailDTOList() {
        return stockCheckDetailDTOList;
    }

    public void setStockCheckDetailDTOList(List<StockCheckDetailDTO> stockCheckDetailDTOList) {
        this.stockCheckDetailDTOList = stockCheckDetailDTOList;
    }

    /**
     * Leaves out clothingId, checkQty, stockNum and isMore, so those never show in this text.
     */
    @Override
    public String toString() {
        return "StockCheckShowDetailDTO{" +
                "clothingName='" + clothingName + '\'' +
                ", clothingNo='" + clothingNo + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", stockCheckDetailDTOList=" + stockCheckDetailDTOList +
                '}';
    }
}
