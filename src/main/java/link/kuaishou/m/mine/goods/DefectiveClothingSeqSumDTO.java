/*
 * Read-only summary of one clothing item's defective stock: id, image path, name, number, cost
 * amount and stock count.
 */
package link.kuaishou.m.mine.goods;

public class DefectiveClothingSeqSumDTO {


    /**
     * "clothingId": 2972,
     * "clothingImage": "goods/defective.png",
     * "clothingName": "测试服装里包含条码！！！！！",
     * "clothingNo": "ADMIN6135",
     * "costAmount": 71280,
     * "stockNum": 20
     */

    String clothingId;
    String clothingImage;
    String clothingName;
    String clothingNo;
    /**
     * costAmount is a double, so an integer such as the sample's 71280 is held as 71280.0, and no
     * unit or rounding is applied here.
     */
    double costAmount;
    int stockNum;

    public String getClothingId() {
        return clothingId;
    }

    public String getClothingImage() {
        return clothingImage;
    }

    public String getClothingName() {
        return clothingName;
    }

    public String getClothingNo() {
        return clothingNo;
    }

    public double getCostAmount() {
        return costAmount;
    }

    public int getStockNum() {
        return stockNum;
    }
}
