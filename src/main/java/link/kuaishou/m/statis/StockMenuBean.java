/*
 * Holds a garment number, a department id and a garment id as a small mutable holder, with a
 * setter and getter for each; the getters return null for any value never set.
 */
package link.kuaishou.m.statis;

public class StockMenuBean {

    String clothingNo;
    String deptId;
    String clothingId;

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setClothingId(String clothingId) {
        this.clothingId = clothingId;
    }
    public void setClothingNo(String clothingNo) {
        this.clothingNo = clothingNo;
    }

    public String getClothingNo() {
        return clothingNo;
    }
    public String getDeptId() {
        return deptId;
    }

    public String getClothingId() {
        return clothingId;
    }

}
