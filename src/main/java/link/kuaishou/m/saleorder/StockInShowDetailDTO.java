/*
 * Describes one clothing item on a stock-in order: its name, number, image and id, a list of
 * StockInDetailDTO rows, and the xjNum, sumPrice and count values. The class only stores what it
 * is given; sumPrice and count are set directly and are never summed from the detail list here.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.List;

public class StockInShowDetailDTO implements Serializable {

    private String clothingName;
    private String clothingNo;
    private String imageUrl;

    /**
     * clothingId has only a getter, so no method in this class sets it.
     */
    private String clothingId;

    public String getClothingId() {
        return clothingId;
    }

    public int getXjNum() {
        return xjNum;
    }

    public void setXjNum(int xjNum) {
        this.xjNum = xjNum;
    }

    private int xjNum;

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

    public List<StockInDetailDTO> getStockInDetailDTOList() {
        return stockInDetailDTOList;
    }

    public void setSumPrice(double sumPrice) {
        this.sumPrice = sumPrice;
    }

    public double getSumPrice() {
        return sumPrice;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    private List<StockInDetailDTO> stockInDetailDTOList;

    /**
     * Setting a new detail list leaves sumPrice and count as they were; nothing here recomputes
     * them.
     */
    private double sumPrice;
    private int count;

    public void setStockInDetailDTOList(List<StockInDetailDTO> stockInDetailDTOList) {
        this.stockInDetailDTOList = stockInDetailDTOList;
    }

    /**
     * Omits clothingId, xjNum, sumPrice and count, so the text shows only the name, number, image
     * and detail rows.
     */
    @Override
    public String toString() {
        return "StockInShowDetailDTO{" +
                "clothingName='" + clothingName + '\'' +
                ", clothingNo='" + clothingNo + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", stockInDetailDTOList=" + stockInDetailDTOList +
                '}';
    }
}
