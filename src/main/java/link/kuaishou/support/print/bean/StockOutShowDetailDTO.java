/*
 * Groups the stock-out rows of one garment with its display figures: copy count, sub-amount,
 * price, price sum, xjNum and the original price. Each value is kept exactly as given; nothing
 * here derives totals from the rows.
 */
package link.kuaishou.support.print.bean;

import java.io.Serializable;
import java.util.List;

public class StockOutShowDetailDTO implements Serializable {
    private String clothingId;//衣服id
    private String clothingName;
    private String clothingNo;
    private int count;//打印份码数量
    public double getSubAmount() {
        return subAmount;
    }

    /**
     * Has a getter but no setter in this class, as do price and oldPrice.
     */
    private double subAmount;


    private String imageUrl;
    private List<StockOutDetailDTO> stockOutDetailDTOList;

    //售价
    private double price;
    //售价总价
    private double sumPrice;

    public double getPrice() {
        return price;
    }

    private int xjNum;

    public int getXjNum() {
        return xjNum;
    }

    public void setXjNum(int xjNum) {
        this.xjNum = xjNum;
    }

    /**
     * The original price is text, unlike price and sumPrice, which are doubles, and it may be
     * null.
     */
    public String getOldPrice() {
        return oldPrice;
    }

    //原价
    private String oldPrice;

    public String getClothingId() {
        return clothingId;
    }

    public void setClothingId(String clothingId) {
        this.clothingId = clothingId;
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

    /**
     * May return null, since there is no empty-list default here.
     */
    public List<StockOutDetailDTO> getStockOutDetailDTOList() {
        return stockOutDetailDTOList;
    }

    public void setStockOutDetailDTOList(List<StockOutDetailDTO> stockOutDetailDTOList) {
        this.stockOutDetailDTOList = stockOutDetailDTOList;
    }

    /**
     * Covers only the names, the image and the row list; each row prints through
     * StockOutDetailDTO.toString, so prices and counts appear nowhere.
     */
    @Override
    public String toString() {
        return "StockOutShowDetailDTO{" +
                "clothingName='" + clothingName + '\'' +
                ", clothingNo='" + clothingNo + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", stockOutDetailDTOList=" + stockOutDetailDTOList +
                '}';
    }
}
