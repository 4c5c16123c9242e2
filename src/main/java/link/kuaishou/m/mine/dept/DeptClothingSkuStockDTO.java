/*
 * Holds the stock count of one clothing SKU in one department, along with a position string. Every
 * field has a getter, but postionStr has no setter, so here it can only be read.
 */
package link.kuaishou.m.mine.dept;

public class DeptClothingSkuStockDTO {
    private String deptId;
    private String clothingId;
    private String skuId;
    private String postionStr;
    /**
     * Defaults to 0 until setStockNum is called.
     */
    private int stockNum;

    public String getPostionStr() {
        return postionStr;
    }

    public String getClothingId() {
        return clothingId;
    }

    public void setClothingId(String clothingId) {
        this.clothingId = clothingId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public int getStockNum() {
        return stockNum;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }
}
