/*
 * Serializable holder for one goods on a return bill: its name, number, picture, pricing, pack
 * counts and the SKU lines under it. Most fields have getters only, so they keep the values they
 * arrived with. Only count, sumPrice and the line list can be changed afterwards.
 */
package link.kuaishou.m.saleorder;

import java.io.Serializable;
import java.util.List;

/**
 * One goods of a return bill with its SKU lines and subtotals; count and sumPrice are
 * filled in while printing.
 */
public class StockBackShowDetailDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String clothingId;
    private String clothingName;
    private String clothingNo;
    private String imageUrl;
    /**
     * Prices come in two forms: price and oldPrice as text, and orgPrice as a nullable Double.
     * Check orgPrice for null before doing arithmetic on it.
     */
    private String price;
    private String oldPrice;
    private Double orgPrice;
    private int defectiveStatus;
    private int packNum;
    private int totalPack;
    /**
     * subQty and subAmount are read-only totals that arrive with the bill. count and sumPrice are
     * separate fields set by the caller, so nothing here keeps the two pairs equal.
     */
    private int subQty;
    private double subAmount;
    private int count;
    private double sumPrice;
    /**
     * The setter stores the caller's list reference as given, so later changes to that list show
     * through this goods.
     */
    private List<StockBackDetailDTO> stockBackDetailDTOList;

    public String getClothingId() {
        return clothingId;
    }

    public String getClothingName() {
        return clothingName;
    }

    public String getClothingNo() {
        return clothingNo;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public Double getOrgPrice() {
        return orgPrice;
    }

    public int getDefectiveStatus() {
        return defectiveStatus;
    }

    public int getPackNum() {
        return packNum;
    }

    public int getTotalPack() {
        return totalPack;
    }

    public int getSubQty() {
        return subQty;
    }

    public double getSubAmount() {
        return subAmount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(double sumPrice) {
        this.sumPrice = sumPrice;
    }

    public List<StockBackDetailDTO> getStockBackDetailDTOList() {
        return stockBackDetailDTOList;
    }

    public void setStockBackDetailDTOList(List<StockBackDetailDTO> stockBackDetailDTOList) {
        this.stockBackDetailDTOList = stockBackDetailDTOList;
    }
}
