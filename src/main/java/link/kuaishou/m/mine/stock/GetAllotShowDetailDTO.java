/*
 * Display row for one clothing item in an allotment view, with its number, name, image and totals,
 * plus a list of detail rows. It uses plain getters and void setters rather than the chained
 * setters the form classes use.
 */
package link.kuaishou.m.mine.stock;

import java.util.List;

public class GetAllotShowDetailDTO {
    private String clothingNo;       //款号
    private String clothingName;    //名称
    private String clothingId;
    private String imageUrl;    //图片
    /**
     * count and subQty are ints that read 0 when unset, and sumPrice is a double that reads 0.0.
     */
    private int count;      //个数
    private int subQty;   //被选中的个数
    private double sumPrice;
    private List<GetAllotDetailDTO> getAllotDetailDTOList;

    public int getCount() {
        return count;
    }

    public double getSumPrice() {
        return sumPrice;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSumPrice(double sumPrice) {
        this.sumPrice = sumPrice;
    }

    /**
     * The getter name repeats "get" because the field name itself begins with "get"; the list has
     * no setter in this class.
     */
    public List<GetAllotDetailDTO> getGetAllotDetailDTOList() {
        return getAllotDetailDTOList;
    }

    public String getClothingId() {
        return clothingId;
    }

    public void setClothingId(String clothingId) {
        this.clothingId = clothingId;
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

    public int getSubQty() {
        return subQty;
    }

    public void setSubQty(int subQty) {
        this.subQty = subQty;
    }
}
